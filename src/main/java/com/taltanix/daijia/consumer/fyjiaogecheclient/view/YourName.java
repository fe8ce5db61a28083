package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;

/**
 * 描述:修改姓名（Member.memberName）
 */
public class YourName extends BaseActivity {

    private EditText edit_name;
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_name);
        edit_name = (EditText) findViewById(R.id.edit_name);
        member = Member.findOne(getMyPreferences().getLong("memberID", 0));
        if (member != null && member.memberName != null && !member.memberName.equals("null")) {
            edit_name.setText(member.memberName);
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edit_name.getText().toString().trim();
                if (StringUtils.isBlank(name)) {
                    ToastUtil.showMessage(YourName.this, getString(R.string.input_name));
                    return;
                }
                save(name);
            }
        });
    }

    private void save(final String name) {
        showLoading(this);
        Api.getInstance().updateMember(getMyPreferences().getString("phone", ""), name, null, null, null, null,
                new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        hideLoading(YourName.this);
                        if (member != null) {
                            member.memberName = name;
                            Member.deleteByID(member.memberId);
                            member.save();
                        }
                        ToastUtil.showMessage(YourName.this, getString(R.string.save_succeed));
                        finish();
                    }

                    @Override
                    public void doError(String message) {
                        hideLoading(YourName.this);
                        ToastUtil.showMessage(YourName.this, message);
                    }

                    @Override
                    public void connErr() {
                        hideLoading(YourName.this);
                        ToastUtil.showMessage(YourName.this, getString(R.string.conn_error));
                    }
                });
    }
}
