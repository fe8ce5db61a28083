/*
 * Edits the emergency contact's name (ecn) and phone (ecp) together. Both are prefilled from the
 * stored Member. Both must be non-blank, the name being checked first. They are sent as save's
 * third and fourth slots, and apply copies both trimmed values into the local Member on success.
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
 * 描述:修改紧急联系人（Member.memberEcn 姓名、memberEcp 电话）
 */
public class YourJinjiLianxiren extends YourMemberActivity {

    private EditText edit_ecn, edit_ecp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_jinji_lianxiren);
        edit_ecn = (EditText) findViewById(R.id.edit_ecn);
        edit_ecp = (EditText) findViewById(R.id.edit_ecp);
        loadMember();
        // Prefill depends only on the phone: the name is copied as stored whenever the phone is
        // non-null and not "null".
        if (member != null && member.memberEcp != null && !member.memberEcp.equals("null")) {
            edit_ecn.setText(member.memberEcn);
            edit_ecp.setText(member.memberEcp);
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ecn = edit_ecn.getText().toString().trim();
                String ecp = edit_ecp.getText().toString().trim();
                // The name is checked first, so with both fields empty only the name prompt
                // appears.
                if (StringUtils.isBlank(ecn)) {
                    ToastUtil.showMessage(YourJinjiLianxiren.this, getString(R.string.input_name));
                    return;
                }
                if (StringUtils.isBlank(ecp)) {
                    ToastUtil.showMessage(YourJinjiLianxiren.this, getString(R.string.input_phone));
                    return;
                }
                // ecn and ecp fill slots three and four; the other three slots are null.
                save(null, null, ecn, ecp, null);
            }
        });
    }

    @Override
    protected void apply(Member member) {
        member.memberEcn = edit_ecn.getText().toString().trim();
        member.memberEcp = edit_ecp.getText().toString().trim();
    }
}
