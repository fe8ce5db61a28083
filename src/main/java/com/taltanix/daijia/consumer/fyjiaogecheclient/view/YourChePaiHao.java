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
 * 描述:修改车牌号（Member.memberCarId）
 */
public class YourChePaiHao extends BaseActivity {

    private EditText edit_plate;
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_che_pai_hao);
        edit_plate = (EditText) findViewById(R.id.edit_plate);
        member = Member.findOne(getMyPreferences().getLong("memberID", 0));
        if (member != null && member.memberCarId != null && !member.memberCarId.equals("null")) {
            edit_plate.setText(member.memberCarId);
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String carId = edit_plate.getText().toString().trim();
                if (StringUtils.isBlank(carId)) {
                    ToastUtil.showMessage(YourChePaiHao.this, getString(R.string.input_plate));
                    return;
                }
                save(carId);
            }
        });
    }

    private void save(final String carId) {
        showLoading(this);
        Api.getInstance().updateMember(getMyPreferences().getString("phone", ""), null, carId, null, null, null,
                new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        hideLoading(YourChePaiHao.this);
                        if (member != null) {
                            member.memberCarId = carId;
                            Member.deleteByID(member.memberId);
                            member.save();
                        }
                        ToastUtil.showMessage(YourChePaiHao.this, getString(R.string.save_succeed));
                        finish();
                    }

                    @Override
                    public void doError(String message) {
                        hideLoading(YourChePaiHao.this);
                        ToastUtil.showMessage(YourChePaiHao.this, message);
                    }

                    @Override
                    public void connErr() {
                        hideLoading(YourChePaiHao.this);
                        ToastUtil.showMessage(YourChePaiHao.this, getString(R.string.conn_error));
                    }
                });
    }
}
