/*
 * Shows the member's profile page: the avatar, member-type badge, name, balance, coupon value,
 * mileage and phone, plus a set of entries that each open another screen. onCreate binds the
 * views, shows the driver entry when the stored "zhuanche" flag is true, and creates the presenter
 * and a Volley image loader. onResume asks the presenter to load the member for the stored phone
 * each time the page comes to the front. The view-interface methods display that member, close the
 * page, or sign the user out. Most navigation goes through one onClick that compares the clicked
 * view with each field.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.PersonalCenterPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.PersonalCenterViewInterface;

public class PersonalCenter extends BaseActivity implements View.OnClickListener, PersonalCenterViewInterface {

    /**
     * Created in onCreate with its own request queue and a BitmapCache, and used for the avatar in
     * showBasic.
     */
    private ImageLoader imageLoader;

    /**
     * Created in onCreate and used by onResume, so it exists before the first resume.
     */
    PersonalCenterPresenter presenter;

//---------------------------------------------- views-------------------------------------------------------
    @InjectView(R.id.my_tuiguang)
    RelativeLayout my_tuiguang;//我的推广
    /**
     * These view fields are filled by ButterKnife.inject in onCreate and are null before that
     * call. Each id must exist in activity_personal_center or inject fails.
     */
    @InjectView(R.id.backAction)
    RelativeLayout backAction;//返回
    @InjectView(R.id.my_account)
    RelativeLayout my_account;//我的账户
    @InjectView(R.id.my_coupons)
    RelativeLayout my_coupons;//我的优惠券
    @InjectView(R.id.recharge)
    RelativeLayout recharge;//充值
    @InjectView(R.id.invoice_apply)
    RelativeLayout invoice_apply;//发票申请
    @InjectView(R.id.vip_apply)
    RelativeLayout vip_apply;//VIP客户注册申请
    @InjectView(R.id.history_order)
    RelativeLayout history_order;//历史订单
    @InjectView(R.id.to_order_list)
    RelativeLayout to_order_list;//进入订单列表
    @InjectView(R.id.message_notification)
    RelativeLayout message_notification;//消息通知
    @InjectView(R.id.set_up)
    RelativeLayout set_up;//设置
    @InjectView(R.id.p_center_balance)//余额
    TextView balance;
    @InjectView(R.id.p_center_coupon)//优惠券
    TextView coupon;
    @InjectView(R.id.p_center_head)//头像
    ImageView headPhoto;
    @InjectView(R.id.p_center_huiyuan)//用户类型图标
    ImageView customerType;
    @InjectView(R.id.p_center_name)//姓名
    TextView nameAndGender;
    @InjectView(R.id.accumulative_km)//累计公里
    TextView accumulativeKm;
    @InjectView(R.id.current_phone)//当前登录用户
    TextView phone;
    @InjectView(R.id.my_driver)//我的司机
    RelativeLayout myDriver;

//------------------------------------------------base-------------------------------------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Must run after setContentView, because the views are looked up in the layout just set.
        // This call also binds the my_driver click to myDriver.
        ButterKnife.inject(this);
        // The driver entry is only ever made visible here. When the flag is false or missing, it
        // keeps whatever visibility the layout gives it.
        boolean zhuanche = getMyPreferences().getBoolean("zhuanche", false);
        if (zhuanche) {
            myDriver.setVisibility(View.VISIBLE);
        }
        // The activity itself is passed in both argument positions.
        presenter = new PersonalCenterPresenter(this, this);
        // A new request queue is made for this activity. The BitmapCache lets the loader answer a
        // URL it has already loaded from memory.
        imageLoader = new ImageLoader(Volley.newRequestQueue(this), new BitmapCache());

        // All these rows share the onClick below, which tells them apart by identity. myDriver is
        // not in this list because its click comes from the @OnClick binding.
        backAction.setOnClickListener(this);
        my_tuiguang.setOnClickListener(this);
        my_account.setOnClickListener(this);
        my_coupons.setOnClickListener(this);
        recharge.setOnClickListener(this);
        invoice_apply.setOnClickListener(this);
        vip_apply.setOnClickListener(this);
        history_order.setOnClickListener(this);
        to_order_list.setOnClickListener(this);
        set_up.setOnClickListener(this);
        message_notification.setOnClickListener(this);

        // The avatar gets its own listener instead of going through onClick. p_center_head is the
        // same view that is bound to headPhoto.
        findViewById(R.id.p_center_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalCenter.this, ThePersonalDataActivity.class);
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only on create, so values changed on screens opened from
        // here show up when the user comes back. An absent phone entry is sent as an empty string.
        presenter.loadMember(getMyPreferences().getString("phone", ""));
    }

    @Override
    public void onClick(View v) {

        // The checks are separate ifs rather than else-ifs, but since each field is a different
        // view, at most one matches. Every branch except back opens a screen and then plays the
        // slide animation pair.
        if (v == my_tuiguang) {
            Intent intent = new Intent();
            intent.setClass(PersonalCenter.this, QrCodeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        // Back finishes this page but plays the same slide animation that forward navigation uses.
        if (v == backAction) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == my_account) {
            Intent intent = new Intent();
            intent.setClass(PersonalCenter.this, MyAccount.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == my_coupons) {
            Intent intent = new Intent();
            intent.setClass(PersonalCenter.this, MyCouponsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == recharge) {
            Intent intent = new Intent();
            intent.setClass(PersonalCenter.this, RechargeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == invoice_apply) {
            Intent intent = new Intent();
            intent.setClass(PersonalCenter.this, InvoiceApplyActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == vip_apply) {
            Intent intent = new Intent();
            intent.setClass(PersonalCenter.this, VIPAppalyActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == to_order_list) {
            Intent intent = new Intent();
            intent.setClass(PersonalCenter.this, MyOrderActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == message_notification) {
            Intent intent = new Intent();
            intent.setClass(PersonalCenter.this, MessageNotifiActionActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }

        if (v == set_up) {
            Intent intent = new Intent();
            intent.setClass(PersonalCenter.this, SetUpActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }


    }

    //---------------------------------------viewinterface---------------------------------------
    @Override
    public void showBasic(Member member) {
        // A null member is handled by telling the user to log in again and then logging out.
        if (member == null) {
            ToastUtil.showMessage(PersonalCenter.this, getResources().getString(R.string.re_login));
            logout();
        } else {
            //load picture
            if (member.memberHead != null && !member.memberHead.equals("null")) {
                // The text "null" is excluded along with a real null before loading. Volley's
                // ImageLoader can call onResponse twice: first at once with a null bitmap when the
                // image is not cached, then again with the loaded one. The null branch therefore
                // shows the default head until the real image arrives.
                imageLoader.get(member.memberHead,
                        new ImageLoadListener(headPhoto) {
                            @Override
                            public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                                final Bitmap bmp = response.getBitmap();
                                if (bmp != null) {
                                    // The loaded bitmap is cropped into a round avatar before it
                                    // is shown.
                                    Bitmap avatar = Utils.getCroppedRoundBitmap(bmp, 60);
                                    imageView.setImageBitmap(avatar);
                                } else {
                                    imageView.setImageResource(R.mipmap.list_img_head);
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError arg0) {
                                // On a load error the default head image is shown instead.
                                imageView.setImageResource(R.mipmap.list_img_head);
                            }
                        });
            }

            // Only these three type strings change the badge; any other value leaves the icon as
            // the layout set it.
            if (member.memberType.equals("个人用户")) {
                customerType.setImageResource(R.mipmap.huiyuan);
            } else if (member.memberType.equals("VIP用户")) {
                customerType.setImageResource(R.mipmap.vip);
            } else if (member.memberType.equals("企业用户")) {
                customerType.setImageResource(R.mipmap.qiye);
            }
            // A name that is null or "null" becomes empty, so the text starts with two spaces
            // followed by the gender, e.g. "  女". A member who can sign then gets "（签单用户）"
            // appended.
            String nameGender = member.memberName != null&&!"null".equals(member.memberName) ? member.memberName : "";
            nameGender = nameGender + "  " + member.memberGender;
            if(member.memberCanSign){
                nameGender = nameGender + "（签单用户）";
            }
            nameAndGender.setText(nameGender);
            // The balance is shown as the label, the server string and 元. A missing value shows
            // 0.0元.
            if (member.memberBalance != null&&!"null".equals(member.memberBalance)) {
                balance.setText(getResources().getString(R.string.balance) + member.memberBalance + "元");
            } else {
                balance.setText(getResources().getString(R.string.balance) + "0.0元");
            }
            if (member.memberCoupon != null&&!"null".equals(member.memberCoupon)) {
                coupon.setText(getResources().getString(R.string.coupon) + member.memberCoupon + "元");
            } else {
                // This coupon fallback ends with a trailing space, unlike the balance fallback.
                coupon.setText(getResources().getString(R.string.coupon) + "0.0元 ");
            }

            // The phone shown here comes from preferences, not from the loaded member.
            phone.setText(getMyPreferences().getString("phone",""));

            // Mileage is the server value followed by the mileage label, or 0 with the label when
            // the value is absent.
            if (member.memberMileage != null&&!"null".equals(member.memberMileage)) {
                accumulativeKm.setText(member.memberMileage + this.getResources().getString(R.string.mileage));
            } else {
                accumulativeKm.setText("0" + this.getResources().getString(R.string.mileage));
            }
        }
    }

    @Override
    public void finishActivity() {
        // Shows the no-VIP-info message, then closes this page.
        ToastUtil.showMessage(PersonalCenter.this, getResources().getString(R.string.no_vip_info));
        finish();
    }

    @Override
    public void logout() {
        //clean the login information
        SharedPreferences sharedPreferences = getMyPreferences();
        // Only the login flag is cleared; other stored values such as phone stay. apply updates
        // the in-memory preferences at once and writes to disk in the background.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("login", false);
        editor.apply();
        //close all pages  and  login
        AppManager.getAppManager().finishAllActivity();
        // The login screen is started after finishAllActivity returns.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Reached through the debounced binding set up by inject. Unlike the rows handled in onClick,
     * it opens its screen without the slide animation.
     */
    @OnClick(R.id.my_driver)
    void myDriver() {
        Intent intent = new Intent(this, CollectDriverActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on: it finishes the page with the slide animation. false is
        // returned for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        return false;
    }

}
