/*
 * Edits the member's plate number. It prefills from the stored Member, rejects blank input, sends
 * only carId through save, and on success writes the same trimmed text into the local Member
 * through apply.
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
 * 描述:修改车牌号（Member.memberCarId）
 */
public class YourChePaiHao extends YourMemberActivity {

    private EditText edit_plate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_che_pai_hao);
        edit_plate = (EditText) findViewById(R.id.edit_plate);
        loadMember();
        // A stored "null" string is treated as empty and not shown.
        if (member != null && member.memberCarId != null && !member.memberCarId.equals("null")) {
            edit_plate.setText(member.memberCarId);
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = edit_plate.getText().toString().trim();
                if (StringUtils.isBlank(value)) {
                    ToastUtil.showMessage(YourChePaiHao.this, getString(R.string.input_plate));
                    return;
                }
                // carId is the second save slot; the other slots stay null, so only the plate is
                // sent.
                save(null, value, null, null, null);
            }
        });
    }

    @Override
    protected void apply(Member member) {
        // Runs only after the server accepts the change, on a member that is not null.
        member.memberCarId = edit_plate.getText().toString().trim();
    }
}
