/*
 * Edits the member's usual destination. It loads the stored Member and prefills the field, then
 * turns away blank input. It sends only the usual value through save, and on success apply writes
 * the same trimmed text into the local Member.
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
 * 描述:修改常用目的地（Member.memberUsual）
 */
public class YourChangYongMudidi extends YourMemberActivity {

    private EditText edit_destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_chang_yong_mudidi);
        edit_destination = (EditText) findViewById(R.id.edit_destination);
        // Must come before the prefill check and before save, which both read member.
        loadMember();
        // The literal string "null" is treated like no value, so it is never shown in the field.
        if (member != null && member.memberUsual != null && !member.memberUsual.equals("null")) {
            edit_destination.setText(member.memberUsual);
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = edit_destination.getText().toString().trim();
                if (StringUtils.isBlank(value)) {
                    ToastUtil.showMessage(YourChangYongMudidi.this, getString(R.string.input_destination));
                    return;
                }
                // Usual destination is the fifth slot; null in the other four leaves those items
                // unchanged.
                save(null, null, null, null, value);
            }
        });
    }

    @Override
    protected void apply(Member member) {
        // Reads the field again at success time; it gives the same trimmed text that was sent
        // unless the field was edited meanwhile.
        member.memberUsual = edit_destination.getText().toString().trim();
    }
}
