/*
 * Edits the member's name. It prefills from the stored Member unless the name is null or "null",
 * rejects blank input, sends only the name in save's first slot, and on success copies the trimmed
 * text into the local Member through apply.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;

/**
 * 描述:修改姓名（Member.memberName）
 */
public class YourName extends YourMemberActivity {

    private EditText edit_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_name);
        edit_name = (EditText) findViewById(R.id.edit_name);
        // Loads member before its fields are read below.
        loadMember();
        if (member != null && member.memberName != null && !member.memberName.equals("null")) {
            edit_name.setText(member.memberName);
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = edit_name.getText().toString().trim();
                if (StringUtils.isBlank(value)) {
                    ToastUtil.showMessage(YourName.this, getString(R.string.input_name));
                    return;
                }
                // The name is the first save slot; the rest are null, so nothing else changes.
                save(value, null, null, null, null);
            }
        });
    }

    @Override
    protected void apply(Member member) {
        member.memberName = edit_name.getText().toString().trim();
    }
}
