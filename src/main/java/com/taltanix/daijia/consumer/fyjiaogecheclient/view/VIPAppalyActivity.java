/*
 * Form for applying for VIP membership, where the user gives name, phone, email, an optional note
 * and a company name and picks personal or company type. On submit the button checks name, phone
 * and email in that order, toasts the first empty one, and otherwise hands all values to
 * VipApplyPresenter. ButterKnife.inject runs after setContentView so the annotated fields are set
 * before any listener touches them. Back, from the title bar or the key, closes the screen with a
 * slide animation.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.VipApplyPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;

public class VIPAppalyActivity extends BaseActivity {

    @InjectView(R.id.edit_name)
    EditText edit_name;
    @InjectView(R.id.edit_phone)
    EditText edit_phone;
    @InjectView(R.id.edit_email)
    EditText edit_email;
    @InjectView(R.id.edit_vip_apply)
    EditText edit_vip_apply;
    @InjectView(R.id.btn_tijiao)
    Button btn_tijiao;
    @InjectView(R.id.radio_group)
    RadioGroup radioGroup;
    @InjectView(R.id.type_company)
    RadioButton type_company;
    @InjectView(R.id.type_personal)
    RadioButton type_personal;
    @InjectView(R.id.edit_company_name)
    EditText edit_company_name;

    /**
     * Filled only on submit; type keeps its previous value, null at first, when neither radio
     * button is checked.
     */
    String type, memo, agencyName;
    VipApplyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_apply);
        ButterKnife.inject(this);
        // Receives this activity for all three constructor arguments.
        presenter = new VipApplyPresenter(this, this, this);
        // Personal is the type chosen by default.
        type_personal.setChecked(true);
        type_company.setChecked(false);
        btn_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Only exactly empty text is rejected, so a field holding just spaces passes the
            // check.
            if (edit_name.getText().toString().equals("")){
                ToastUtil.showMessage(VIPAppalyActivity.this,getResources().getString(R.string.input_name));
            }else if (edit_phone.getText().toString().equals("")){
                ToastUtil.showMessage(VIPAppalyActivity.this,getResources().getString(R.string.input_phone3));
            }else if (edit_email.getText().toString().equals("")){
                ToastUtil.showMessage(VIPAppalyActivity.this,getResources().getString(R.string.input_email));
            }else {
                // Personal is sent as type "2" and company as "1".
                if (type_personal.isChecked()){
                    type = "2";
                }else if (type_company.isChecked()){
                    type = "1";
                }
                // Note and company name are sent as typed, even when empty.
                memo = edit_vip_apply.getText().toString();
                agencyName = edit_company_name.getText().toString();
                // The argument order is phone, name, note, type, company name, then email.
                presenter.memberApplyByApp(edit_phone.getText().toString(), edit_name.getText().toString(), memo, type, agencyName, edit_email.getText().toString());
            }

            }
        });
    }

    @Override
    public void backAction(View v) {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; back closes the screen with the same slide as backAction.
        if (keyCode == 4) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;
    }
}
