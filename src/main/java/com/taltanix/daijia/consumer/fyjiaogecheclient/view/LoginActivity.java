/*
 * Drives the phone-and-code login screen: the user picks a region, enters a phone number, requests
 * a code, then logs in. onClick routes every click by comparing view identity, and region choice
 * sets diQuIndex, which both phone validation and the code request use. Login either calls the
 * presenter directly or, for a new member, first opens FillMessageActivity and resumes in
 * onActivityResult with the returned name and gender. The LoginViewInterface callbacks (loading,
 * toasts, countDown, navToHome, getAppSetting) are how the presenter reports back. getAppSetting
 * chains several SplashPresenter requests and ends in GoHome, which opens MapActivity and closes
 * this screen.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.LoginPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.SplashPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.LoginViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.ProgressHUD;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginViewInterface {
    private LoginPresenter presenter;
    @InjectView(R.id.img_country_select)
    ImageView img_country_select;
    @InjectView(R.id.edit_phone_number)
    EditText edit_phone_number;
    @InjectView(R.id.edit_auth_code)
    EditText edit_auth_code;
    @InjectView(R.id.get_code)
    TextView get_code;
    @InjectView(R.id.login_button)
    Button login;
    @InjectView(R.id.button_cancle)
    Button cancle_button;
    @InjectView(R.id.show_select)
    RelativeLayout show_select;
    @InjectView(R.id.china_select)
    RelativeLayout china_select;
    @InjectView(R.id.hongkong_select)
    RelativeLayout hongkong_select;
    @InjectView(R.id.macao_select)
    RelativeLayout macao_select;
    @InjectView(R.id.quhao)
    TextView quhao;
    @InjectView(R.id.country_select)
    LinearLayout country_select;
    @InjectView(R.id.img_accept_agreement)
    ImageView img_accept_agreement;
    @InjectView(R.id.txt_accept_agreement)
    TextView txt_accept_agreement;
    @InjectView(R.id.img_accept_agreement_container)
    RelativeLayout img_accept_agreement_container;

    private ProgressHUD dialog;
    /**
     * Seconds left before a new code may be requested; countDown sets it to 120 and its ticks
     * decrease it.
     */
    long current;
    /**
     * Set to true in onCreate, flipped by the agreement checkbox container, and checked before
     * login.
     */
    boolean isAgreed;
    /**
     * Request code for FillMessageActivity, matched again in onActivityResult.
     */
    public static int FILL_NAME_CODE = 23;//跳转
    private SplashPresenter splashPresenter;
    boolean isFilled;
    /**
     * name and gender hold the extras returned by FillMessageActivity and are passed to loginNow.
     */
    String name;
    String gender;
    /**
     * Join flags for the two parallel requests in getAppSetting; GoHome runs from a success
     * callback only once both flags are true.
     */
    boolean isFreSucc = false;
    boolean isPtSucc = false;
    /**
     * Also selects the length rule in phoneIsValid and is sent with the code request.
     */
    private int diQuIndex = 0;//0代表中国，1：香港，2：澳门

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.inject, because inject finds the views in
        // this layout; inject must come before setListener, which dereferences the injected
        // fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        presenter = new LoginPresenter(this, this);
        isFilled = false;
        isAgreed = true;
        splashPresenter = new SplashPresenter(this);
        ButterKnife.inject(this);
        setListener();
    }

    /**
     * Sends every clickable control to onClick; the edit fields, quhao, show_select and
     * img_country_select get no listener here.
     */
    private void setListener() {
        country_select.setOnClickListener(this);
        get_code.setOnClickListener(this);
        login.setOnClickListener(this);
        china_select.setOnClickListener(this);
        hongkong_select.setOnClickListener(this);
        macao_select.setOnClickListener(this);
        cancle_button.setOnClickListener(this);
        txt_accept_agreement.setOnClickListener(this);
        img_accept_agreement_container.setOnClickListener(this);
    }

    /**
     * 手机号码验证
     *
     * @return
     */
    private boolean phoneIsValid() {
        // Checks only emptiness and length: 11 characters for index 0, 8 for indexes 1 and 2. For
        // example "12345678" passes with diQuIndex 1 but fails with 0. Any other index skips the
        // switch and passes if non-empty. Each failure shows a toast and returns false.
        boolean valid = false;
        String phone = edit_phone_number.getText().toString();
        if (phone.equals("")) {
            showMessage(getString(R.string.phone_empty));
        } else {
            switch (diQuIndex) {
                case 0://中国
                    if (phone.length() != 11) {
                        showMessage(getString(R.string.phone_error));
                        return valid;
                    }
                    break;
                case 1://香港
                    if (phone.length() != 8) {
                        showMessage(getString(R.string.phone_error));
                        return valid;
                    }
                    break;
                case 2://澳门
                    if (phone.length() != 8) {
                        showMessage(getString(R.string.phone_error));
                        return valid;
                    }
                    break;
            }
            // Reached when the length matches, or when no case applies.
            valid = true;
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        // Separate ifs instead of else-if; since views are compared by identity, a click matches
        // at most one branch.
        if (v == country_select) {//显示地区选择
            show_select.setVisibility(View.VISIBLE);
        }
        if (v == get_code) {//获取验证码
            // An invalid number stops here; phoneIsValid has already shown the reason.
            if (!phoneIsValid()) {
                return;
            }
            edit_auth_code.requestFocus();
            presenter.getCode(edit_phone_number.getText().toString(), diQuIndex);
        }
        if (v == login) {
            if (!isAgreed) {
                showMessage(getResources().getString(R.string.agree));
                return;
            }
            // The order of checks matters: agreement first, then a non-blank code, and only then
            // the new-member decision.
            if (StringUtils.isBlank(edit_auth_code.getText().toString())) {//验证码为空
                showMessage(getResources().getString(R.string.input_code));
            } else if (!presenter.isNewMember) {
                // Existing members log in with an empty name and gender.
                presenter.loginNow(edit_phone_number.getText().toString(), edit_auth_code.getText().toString(),
                        "", "");
            } else {//跳转去完善信息。。。。。。。。。。
                Intent intent = new Intent(this, FillMessageActivity.class);
                // In this branch presenter.isNewMember is true, so the extra is always true.
                intent.putExtra("isHaveIntroducer", presenter.isNewMember);  //true有邀请人 false 没有邀请人
                startActivityForResult(intent, FILL_NAME_CODE);
            }
        }
        // Each region branch sets the dialling prefix and flag, hides the picker and records the
        // index used by phoneIsValid and getCode.
        if (v == china_select) {
            quhao.setText("+86");
            img_country_select.setBackgroundResource(R.mipmap.login_china_titny);
            show_select.setVisibility(View.GONE);
            diQuIndex = 0;
        }
        if (v == hongkong_select) {
            quhao.setText("+852");
            img_country_select.setBackgroundResource(R.mipmap.login_hongkong);
            show_select.setVisibility(View.GONE);
            diQuIndex = 1;
        }
        if (v == macao_select) {
            quhao.setText("+853");
            img_country_select.setBackgroundResource(R.mipmap.login_macao);
            show_select.setVisibility(View.GONE);
            diQuIndex = 2;
        }
        if (v == cancle_button) {//取消
            show_select.setVisibility(View.GONE);
        }
        //接受平台协议
        if (v == img_accept_agreement_container) {
            // Toggles agreement and the login button's clickability together, so an unchecked box
            // also stops the login button from firing clicks.
            if (!isAgreed) {
                LogUtil.e("datadata", "1" + isAgreed);
                login.setClickable(true);
                isAgreed = true;
                img_accept_agreement.setImageResource(R.mipmap.accept_agreement_onclick);
            } else {
                LogUtil.e("datadata", "2" + isAgreed);
                login.setClickable(false);
                isAgreed = false;
                img_accept_agreement.setImageResource(R.mipmap.accept_agreement_unclick);
            }
        }
        //平台协议
        if (v == txt_accept_agreement) {
            Intent intent = new Intent(this, AgreementActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 完善信息后返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the fill-in screen resumes login, reusing the phone and
        // code still in the edit fields.
        if (resultCode == RESULT_OK && requestCode == FILL_NAME_CODE) {
            isFilled = true;
            name = data.getStringExtra("name");
            gender = data.getStringExtra("gender");
            presenter.loginNow(edit_phone_number.getText().toString(), edit_auth_code.getText().toString()
                    , name, gender);
        }
    }

    @Override
    public void showLoading() {
        // Skipped while the activity is finishing; each call creates a new dialog and replaces the
        // stored reference.
        if (!isFinishing()) {
            dialog = ProgressHUD.show(this, getResources().getString(R.string.please_wait), false, false, null);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog exists or it is already hidden, so it can be called
        // repeatedly.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void navToHome(String phone) {
        // MapActivity is not started here; the intent only carries the phone back to the caller as
        // result data before this screen finishes.
        Intent intent = new Intent(this, MapActivity.class);
        intent.putExtra("phone", phone);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void countDown() {
        // Traced: 1 s after this call the first tick sets 119 and "119s" and disables get_code.
        // Ticks continue each second until current hits 0, which restores the label and
        // clickability. One more post then sees 0 and stops. The button stays clickable during
        // that first second.
        current = 120;
        final Handler delayedHandler = new Handler();
        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (current > 0) {
                    current--;
                    get_code.setText(current + "s");
                    get_code.setClickable(false);
                    if (current == 0) {
                        get_code.setText(getResources().getString(R.string.get_code));
                        get_code.setClickable(true);
                    }
                    delayedHandler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * 登陆成功去首页
     */
    @Override
    public void getAppSetting(final String phone) {
        // The coordinates are stored as floats with 0 as the default and widened to double.
        final double lat = getMyPreferences().getFloat("lat", 0);
        final double lng = getMyPreferences().getFloat("lng", 0);
        showLoading();
        // If getCompany fails, the flow still goes home. If it succeeds, getAppSetting runs, and
        // its failure only hides the loading and stays on this screen.
        splashPresenter.getCompany(lat, lng, true, false, new SplashPresenter.Listener() {
            @Override
            public void onSuccess() {   //获取公司信息成功
                splashPresenter.getAppSetting(lat, lng, new SplashPresenter.Listener() {
                    @Override
                    public void onSuccess() { //没有特殊业务直接跳转
                        // With neither flag set, the flow goes straight home. Otherwise a disabled
                        // service's join flag is set true at once, so the other request's success
                        // alone can trigger GoHome. For example, with freight only, isPtSucc
                        // becomes true and the truck-type success calls GoHome.
                        if (getMyPreferences().getBoolean("freight", false)    //货运
                                || getMyPreferences().getBoolean("paotui", false)) {    //跑腿
                            if (getMyPreferences().getBoolean("freight", false)) {
                                //请求货运车型
                                splashPresenter.findTruckType(lat, lng, new SplashPresenter.Listener() {
                                    @Override
                                    public void onSuccess() {
                                        isFreSucc = true;
                                        if (isPtSucc) {
                                            GoHome();
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        // A failure shows the conn_error toast through the
                                        // handler; GoHome is not called and the loading stays up.
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            } else {
                                isFreSucc = true;
                            }
                            if (getMyPreferences().getBoolean("paotui", false)) {
                                splashPresenter.getPaotuiType(new SplashPresenter.Listener() {
                                    @Override
                                    public void onSuccess() {
                                        isPtSucc = true;
                                        if (isFreSucc) {
                                            GoHome();
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            } else {
                                isPtSucc = true;
                            }
                        } else {    //代驾、代办、代配
                            GoHome();
                        }
                    }

                    @Override
                    public void onError() {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onError() {
                GoHome();
            }
        });
    }

    /**
     * Created during field initialisation, so it is bound to the thread constructing the activity;
     * what 0 shows the connection-error toast. Returning false lets Handler's own handleMessage
     * run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0://主页跳转失败
                    ToastUtil.showMessage(LoginActivity.this, getResources().getString(R.string.conn_error));
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    //跳转首页
    private void GoHome() {
        // Uses the hideLoading(Activity) overload rather than the no-argument one above, then
        // opens MapActivity with isNewRun true and finishes this screen.
        hideLoading(this);
        AppManager.getAppManager().finishMap();
        Intent mainIntent = new Intent(this, MapActivity.class);
        mainIntent.putExtra("isNewRun", true);
        startActivity(mainIntent);
        finish();
    }
}
