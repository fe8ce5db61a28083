/*
 * Shows the settings screen and routes taps on its rows to other screens, a phone call, an update
 * check or a logout. onCreate inflates the layout, binds the views with ButterKnife, makes this
 * activity the click listener for nine of them and fills the hotline and version labels. onClick
 * then dispatches by comparing the tapped view against those fields. The update check needs write
 * access to external storage, so it goes through myCheckPermission, and results under STORAGE_CODE
 * are handled in onRequestPermissionsResult. Back navigation, through backAction or the back key,
 * finishes the screen with a reverse slide.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.UpdateManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.SplashPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;

/**
 * 描述:设置主页面
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener, UpdateManager.CusDialogLinsenter {

    @InjectView(R.id.service_price)
    RelativeLayout service_prvice;
    @InjectView(R.id.share_friends)
    RelativeLayout share_friends;
    @InjectView(R.id.feedback)
    RelativeLayout feedback;
    @InjectView(R.id.about_us)
    RelativeLayout about_us;
    @InjectView(R.id.driving_agreement)
    RelativeLayout driving_agreement;
    @InjectView(R.id.service_hotline)
    RelativeLayout service_hotline;
    @InjectView(R.id.change_language)
    RelativeLayout change_language;
    @InjectView(R.id.new_versions)
    RelativeLayout new_versions;
    @InjectView(R.id.exit)
    Button  exit;
    /**
     * Bound to R.id.service_phone rather than an id matching its name. Its text is filled in
     * onCreate and is also the number dialed when service_hotline is tapped.
     */
    @InjectView(R.id.service_phone)
    TextView hotline_txt;
    @InjectView(R.id.tx_new_versions)
    TextView tx_new_versions; // 版本名称
    /**
     * Anchor view passed to myCheckPermission and used for the Snackbar shown when storage
     * permission is refused.
     */
    @InjectView(R.id.root_view)
    View rootView;

    /**
     * Request code that ties the permission request made for the update check to its result in
     * onRequestPermissionsResult.
     */
    private final static int STORAGE_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        // Registering with AppManager lets the exit confirmation close this screen together with
        // the other registered activities through finishAllActivity.
        AppManager.getAppManager().addActivity(this);
        // Must follow setContentView, since injection looks the views up in the inflated layout.
        // The listener calls below would hit null fields if they ran earlier.
        ButterKnife.inject(this);
        service_prvice.setOnClickListener(this);
        share_friends.setOnClickListener(this);
        feedback.setOnClickListener(this);
        new_versions.setOnClickListener(this);
        service_hotline.setOnClickListener(this);
        driving_agreement.setOnClickListener(this);
        change_language.setOnClickListener(this);
        about_us.setOnClickListener(this);
        exit.setOnClickListener(this);
        /**界面数据*/
        hotline_txt.setText(SplashPresenter.loadCallNumber(SetUpActivity.this));
        tx_new_versions.setText(Utils.getAppVersion(this));
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by reference equality with the injected fields. The checks are independent
        // ifs, and most of them open another screen with a slide from the right.
        if (v == service_prvice) {
            Intent intent = new Intent();
            intent.setClass(SetUpActivity.this, ServiceChargeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == share_friends) {
            Intent intent = new Intent();
            intent.setClass(SetUpActivity.this, MySpreadActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == feedback) {
            Intent intent = new Intent();
            intent.setClass(SetUpActivity.this, FeedBackActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == new_versions) {
            // The update check runs in perAccept once myCheckPermission reports the storage
            // permission. The same UpdateManager call is repeated in onRequestPermissionsResult
            // for a grant delivered there under STORAGE_CODE.
            myCheckPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, getString(
                    R.string.need_permission), getString(R.string.no_permission2), STORAGE_CODE,
                    rootView, new PermissionCallback() {
                        @Override
                        public void perAccept() {
                            new UpdateManager(SetUpActivity.this, SetUpActivity.this).checkUpdate
                                    (false);
                        }
                    });
        }
        if (v == service_hotline) {
            // Dials the displayed text, so the number shown and the number called are the same.
            Utils.call(SetUpActivity.this, hotline_txt.getText().toString());
        }
        if (v == driving_agreement) {
            Intent intent = new Intent();
            intent.setClass(SetUpActivity.this, AgreementActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == about_us) {
            Intent intent = new Intent();
            intent.setClass(SetUpActivity.this, AboutUs.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        if (v == exit) {
            // Confirming logs out by storing login as false and then finishing every activity
            // registered with AppManager. The cancel button has an empty handler, so it only
            // closes the dialog.
            Dialog dialog = new android.support.v7.app.AlertDialog.Builder(this).
                    setTitle(getResources().getString(R.string.notify_info)).setMessage(getResources().getString(R.string.are_you_exit)).
                    setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences sharedPreferences = getMyPreferences();
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("login", false);
                            // apply writes the flag to disk in the background, but the in-memory
                            // preferences already read false before finishAllActivity runs.
                            editor.apply();
                            AppManager.getAppManager().finishAllActivity();
                        }
                    }).setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
            dialog.show();
        }
        // Matched by id rather than by field, and opened without the slide transition the other
        // screens use.
        if (v.getId() == R.id.change_language) {
            Intent intent = new Intent(this, ChangeLanguageActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void backAction(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key, finishing with the same reverse slide as backAction. false is
        // returned for every key, and the superclass handler is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;
    }

    /**
     * Callbacks required by UpdateManager.CusDialogLinsenter; this screen takes no action on them.
     */
    @Override
    public void onDismiss(boolean startLoaded) {

    }

    @Override
    public void notShow() {

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case STORAGE_CODE: {
                // The length check covers an empty result array. Only the first entry is read,
                // because the request made in onClick asks for a single permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UpdateManager updateManager = new UpdateManager(SetUpActivity.this, this);
                    updateManager.checkUpdate(false);
                } else {
                    // On refusal, the Snackbar's action opens this app's details page in system
                    // settings so the user can grant storage access there.
                    Snackbar.make(rootView, getString(R.string.no_permission2), Snackbar
                            .LENGTH_LONG).setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PackageManager pm = getPackageManager();
                            String pck = "";
                            try {
                                // Looks up this app's own package. If the lookup throws, the stack
                                // trace is printed and pck keeps its initial value.
                                PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
                                pck = packageInfo.packageName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // 构建一个Uri对象，指定数据为"package:"+应用的包名
                            Uri packageURI = Uri.parse("package:" + pck);
                            // 创建一个打开应用详情界面的Intent，并指定packageURI为数据
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    packageURI);
                            //启动详情应用界面
                            startActivity(intent);
                        }
                    })
                    .show();
                }
                break;
            }
            // Other request codes reach the empty default and are ignored.
            default:break;
        }
    }

}
