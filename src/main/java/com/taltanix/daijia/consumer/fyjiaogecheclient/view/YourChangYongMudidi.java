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
 * 描述:修改常用目的地（Member.memberUsual）
 */
public class YourChangYongMudidi extends BaseActivity {

    private EditText edit_destination;
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_chang_yong_mudidi);
        edit_destination = (EditText) findViewById(R.id.edit_destination);
        member = Member.findOne(getMyPreferences().getLong("memberID", 0));
        if (member != null && member.memberUsual != null && !member.memberUsual.equals("null")) {
            edit_destination.setText(member.memberUsual);
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String usual = edit_destination.getText().toString().trim();
                if (StringUtils.isBlank(usual)) {
                    ToastUtil.showMessage(YourChangYongMudidi.this, getString(R.string.input_destination));
                    return;
                }
                save(usual);
            }
        });
    }

    private void save(final String usual) {
        showLoading(this);
        Api.getInstance().updateMember(getMyPreferences().getString("phone", ""), null, null, null, null, usual,
                new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        hideLoading(YourChangYongMudidi.this);
                        if (member != null) {
                            member.memberUsual = usual;
                            Member.deleteByID(member.memberId);
                            member.save();
                        }
                        ToastUtil.showMessage(YourChangYongMudidi.this, getString(R.string.save_succeed));
                        finish();
                    }

                    @Override
                    public void doError(String message) {
                        hideLoading(YourChangYongMudidi.this);
                        ToastUtil.showMessage(YourChangYongMudidi.this, message);
                    }

                    @Override
                    public void connErr() {
                        hideLoading(YourChangYongMudidi.this);
                        ToastUtil.showMessage(YourChangYongMudidi.this, getString(R.string.conn_error));
                    }
                });
    }
}
