/*
 * Startup screen that sets the locale, secures location, phone-state and storage permissions, runs
 * an update check, finds the device, and loads server settings before opening MapActivity. Control
 * runs onResume → checkPermission → checkForUpdate, then UpdateManager calls back into onDismiss
 * or notShow → locateMe → location listener → reverse geocode → onGetReverseGeoCodeResult → a
 * chain of SplashPresenter requests → goHome. Results are passed on through shared preferences
 * (position, city, address, service flags) rather than through return values. Any failure posts a
 * message to the handler, which shows a toast and finishes the screen one second later.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.UpdateManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.SplashPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;

import java.util.List;
import java.util.Locale;

public class SplashActivity extends BaseActivity implements OnGetGeoCoderResultListener, UpdateManager.CusDialogLinsenter {

    /**
     * Created in onCreate and replaced in locateMe if a reverse-geocode call throws
     * IllegalStateException; its results arrive in onGetReverseGeoCodeResult because this activity
     * is the registered listener.
     */
    private GeoCoder geoCoder;
    private SplashPresenter splashPresenter;
    /**
     * Created lazily on the first locateMe call, so it stays null until the update manager has
     * called back; onDestroy checks for null for that reason.
     */
    private LocationClient locationClient;
    private boolean isFrist; // 是否第一次安装
    /**
     * Created only in checkForUpdate; onResume checks its dialog so that returning to a screen
     * with the update dialog open does not start a new permission check.
     */
    private UpdateManager updateManager;

    /**
     * Anchor view for every Snackbar shown by the permission code.
     */
    private RelativeLayout root_view;
    /**
     * Request code sent with the combined permission request; onRequestPermissionsResult acts only
     * on this code.
     */
    private static final int LOC_PERMISSION_CODE = 1;

    private static final int PHONE_PERMISSION_CODE = 2;

    /**
     * Set after all permissions are granted in onRequestPermissionsResult. Without it, the resume
     * that follows the system permission dialog would run checkPermission again, find everything
     * granted, and start a second update check.
     */
    private boolean skipNextResumeCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preference key "isFirst" defaults to true, so a fresh install reads true.
        isFrist = getMyPreferences().getBoolean("isFirst", true);
        // Runs before setContentView so the layout inflates with the chosen locale's resources.
        loadLanguage();
        setContentView(R.layout.activity_splash);
        root_view = (RelativeLayout) this.findViewById(R.id.root_view);
        splashPresenter = new SplashPresenter(SplashActivity.this);
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
    }

    private void loadLanguage() {
        Configuration config = getResources().getConfiguration();
        // Stored choice 2 selects simplified Chinese and 3 selects Taiwan; 1 (the default when
        // nothing is stored) and any other value fall back to the device locale.
        int language = getMyPreferences().getInt("user_choice_language", 1);
        switch (language) {
            case 2:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                config.locale = Locale.TAIWAN;
                break;
            default:
                config.locale = Locale.getDefault();
                break;
        }
        getBaseContext().getResources().updateConfiguration(config, null);
    }

    @Override
    protected void onDestroy() {
        // Stops the client only if it was created and is still running. A successful fix has
        // already stopped it in the listener.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        super.onDestroy();
    }

    private void goHome() {
        // The isNewRun extra is set to true on every launch from here; finish() removes the splash
        // screen so Back from the map does not return to it.
        Intent intent = new Intent(this, MapActivity.class);
        intent.putExtra("isNewRun", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An open update dialog means the update flow is still running, so re-checking permissions
        // now would start it again.
        if (updateManager != null && updateManager.dialog != null && updateManager.dialog.isShowing()) {
            return;
        }
        if (skipNextResumeCheck) {
            skipNextResumeCheck = false;
            return;
        }
        // Every other resume rechecks permissions. This covers coming back from the app settings
        // screen that the refuse Snackbars open.
        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getResources().getString(R.string.permission_loc_rationale),
                getResources().getString(R.string.permission_refuse), 1);
    }

    private void locateMe() {
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
            LocationClientOption locationClientOption = new LocationClientOption();
            // bd09ll coordinates are sent directly to the Baidu reverse geocoder and also saved to
            // preferences.
            locationClientOption.setCoorType("bd09ll");
            locationClientOption.setOpenGps(true);
            // The address is not requested from the location service; it is obtained by the
            // reverse-geocode request made in the listener.
            locationClientOption.setIsNeedAddress(false);
            locationClientOption.setNeedDeviceDirect(true);
            // Requests a fix every 1000 ms until the listener stops the client on the first
            // accepted fix.
            locationClientOption.setScanSpan(1000);
            locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            locationClient.setLocOption(locationClientOption);
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Only GPS, network, cache and offline fixes are accepted; a null location or
                    // any other type is treated as failure.
                    if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                            || location.getLocType() == BDLocation.TypeNetWorkLocation
                            || location.getLocType() == BDLocation.TypeCacheLocation
                            || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                        // Stops after one good fix so that periodic scanning does not trigger more
                        // reverse-geocode requests.
                        locationClient.stop();
                        final double lat = location.getLatitude();
                        final double lng = location.getLongitude();
                        final float accuracy = location.getRadius();
                        final float direction = location.getDirection();
                        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                        reverseGeoCodeOption.location(new LatLng(lat, lng));
                        // If the shared geocoder throws IllegalStateException, one new instance is
                        // created with this activity as listener and the request is retried once;
                        // a second exception is not caught.
                        try {
                            geoCoder.reverseGeoCode(reverseGeoCodeOption);
                        } catch (IllegalStateException e) {
                            geoCoder = GeoCoder.newInstance();
                            geoCoder.setOnGetGeoCodeResultListener(SplashActivity.this);
                            geoCoder.reverseGeoCode(reverseGeoCodeOption);
                        }
                        SharedPreferences.Editor editor = getPreferencesEditor();
                        // Coordinates are stored as floats, which keep about seven significant
                        // digits; a latitude of 31.123456789 is stored as about 31.123457.
                        editor.putFloat("lat", (float) location.getLatitude());
                        editor.putFloat("lng", (float) location.getLongitude());
                        editor.putFloat("accuracy", accuracy);
                        editor.putFloat("direction", direction);
                        editor.apply();
                        LogUtil.e("location", "location success!");
                    } else {
                        LogUtil.e("location", "location fail!");
                        // Message 1 shows the "open location" prompt and closes the screen after
                        // one second.
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        }
        locationClient.start();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The returned location drives the presenter chain below; if it is null, the screen
        // reports a location failure even when address details were present.
        final LatLng latLng = result.getLocation();
        boolean isNewCity = true;
        ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
        List<PoiInfo> pois = result.getPoiList();
        if (addressComponent != null) {
            String addr = getResources().getString(R.string.no_place_info);
            // Edits collect in this editor and are handed to the API adapter at the end of the
            // block, so later reads through getMyPreferences still see the previously stored
            // values.
            SharedPreferences.Editor editor = getMyPreferences().edit();
            String city = addressComponent.city;
            if (StringUtils.isNotBlank(city)) {
                editor.putString("city", city);
            }
            // Compares the previously stored city with the new one, because the edit above is not
            // applied yet. If the stored value is "A", a new "A" gives false and a new "B" gives
            // true. A null or blank city is not stored, and a null city always counts as new.
            if (getMyPreferences().getString("city", "").equals(city))
                isNewCity = false;
            else
                isNewCity = true;
            String street = addressComponent.street;
            if (StringUtils.isNotBlank(street)) {
                // Street replaces the no_place_info text. A street number is appended to whatever
                // addr holds, so a missing street leaves the number after the placeholder text.
                addr = String.format("%s", street);
            }
            String streetNumber = addressComponent.streetNumber;
            if (StringUtils.isNotBlank(streetNumber)) {
                addr = String.format("%s%s", addr, streetNumber);
            }
            // Only the first POI is used. With street "S", number "9" and POI "P", detail becomes
            // "S9" and address becomes "S9 P". Without a named POI, business and detail are left
            // unchanged.
            if (pois != null && pois.size() != 0) {
                if (StringUtils.isNotBlank(pois.get(0).name)) {
                    editor.putString("business", pois.get(0).name);
                    editor.putString("detail", addr);
                    addr = String.format("%s%s", addr, " " + pois.get(0).name);
                }
            }
            editor.putString("address", addr);
            ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
            LogUtil.e("onGetReverseGeoCodeResult", "onGetReverseGeoCodeResult success!");
        }
        if (latLng != null) {
            // Requests run one after another: getCompany, then getAppSetting, then the freight and
            // errand lookups. An error at any step sends message 0, which shows the load-failure
            // toast and closes the screen.
            splashPresenter.getCompany(latLng.latitude, latLng.longitude, false, isNewCity, new SplashPresenter.Listener() {
                @Override
                public void onSuccess() {
                    splashPresenter.getAppSetting(latLng.latitude, latLng.longitude, new SplashPresenter.Listener() {
                        @Override
                        public void onSuccess() {
                            // Both flags are read after getAppSetting succeeds. If neither service
                            // is enabled, the app goes home at once and no further requests are
                            // made.
                            if (!getMyPreferences().getBoolean("freight", false)
                                    && !getMyPreferences().getBoolean("paotui", false)) {
                                goHome();
                                return;
                            }
                            // The two lookups join on isFreSucc and isPtSucc: each success sets
                            // its own flag and goes home only if the other flag is already set. A
                            // disabled service has its flag set directly so the join does not wait
                            // for it.
                            if (getMyPreferences().getBoolean("freight", false)) {
                                splashPresenter.findTruckType(latLng.latitude, latLng.longitude, new SplashPresenter.Listener() {
                                    @Override
                                    public void onSuccess() {
                                        isFreSucc = true;
                                        if (isPtSucc) {
                                            goHome();
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        Log.e("datadata", "加载货运错误");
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
                                            goHome();
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        Log.e("datadata", "加载跑腿错误");
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            } else {
                                isPtSucc = true;
                            }
                        }

                        @Override
                        public void onError() {
                            Log.e("datadata", "设置信息加载错误");
                            handler.sendEmptyMessage(0);
                        }
                    });

                }

                @Override
                public void onError() {
                    Log.e("datadata", "getCompany加载配置错误");
                    handler.sendEmptyMessage(0);
                }
            });
        } else {
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * 延迟1秒结束Activity
     */
    private void delayFinish() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * UpdateManager reports back through onDismiss or notShow. Location starts only from those
     * callbacks, so the update check always comes before locating.
     */
    private void checkForUpdate() {
        // 检查更新
        updateManager = new UpdateManager(this, this);
        updateManager.checkUpdate(true);
    }

    @Override
    public void onDismiss(boolean startLoaded) {
        // Location starts only when the dismissed dialog reports startLoaded as false; otherwise
        // this screen does nothing further.
        if (!startLoaded) {
            locateMe();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void notShow() {
        // Called when no update dialog is shown, so location starts straight away.
        locateMe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivity", requestCode + "---" + resultCode);
    }

    /**
     * Join flags for the freight and errand lookups. Both start false and are only ever set to
     * true.
     */
    boolean isFreSucc = false;
    boolean isPtSucc = false;
    /**
     * 0: 加载信息失败, 1: 定位失败；提示后延迟结束
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showMessage(SplashActivity.this, SplashActivity.this.getResources().getString(R.string.load_info_fail));
                    delayFinish();
                    break;
                case 1:
                    ToastUtil.showMessage(SplashActivity.this, SplashActivity.this.getResources().getString(R.string.please_open_position));
                    delayFinish();
                    break;
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });

    @TargetApi(23)
    private void checkPermission(final String permission, String shouldShowStr, String refuseStr, int requestCode) {
        // The request goes ahead if any of the three permissions is missing, whichever permission
        // was passed in. The passed permission is used only to decide whether to show the
        // rationale.
        int hasPhoneWriteContactsPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        int hasLocWriteContactsPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int hasExternalContactsPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPhoneWriteContactsPermission != PackageManager.PERMISSION_GRANTED ||
                hasLocWriteContactsPermission != PackageManager.PERMISSION_GRANTED
                || hasExternalContactsPermission != PackageManager.PERMISSION_GRANTED) {
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permission);
            Log.e("shouldShow", "" + shouldShow);
            // When the system suggests a rationale, the explanation Snackbar stays up until OK is
            // tapped, and only then are all three permissions requested.
            if (shouldShow) {
                Snackbar.make(root_view, shouldShowStr, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, LOC_PERMISSION_CODE);
                    }
                }).show();
            } else {
                SharedPreferences pres = App.me().getSharedPreferences();
                SharedPreferences.Editor editor = pres.edit();
                // The key is formed from requestCode, for example "notFirstLocPer1" for the call
                // in onResume. It is set after the first direct request, so any later call without
                // a rationale sends the user to the app settings page instead of asking again.
                boolean notFirstShow = pres.getBoolean("notFirstLocPer" + requestCode, false);
                if (notFirstShow) {
                    Snackbar.make(root_view, refuseStr, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PackageManager packageManager = SplashActivity.this.getPackageManager();
                            String packageName = "";
                            try {
                                // Reads this app's own package name to build the package: URI for
                                // the app details settings screen.
                                PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                packageName = packInfo.packageName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            Uri packageURI = Uri.parse("package:" + packageName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    }).show();
                } else {
                    ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, LOC_PERMISSION_CODE);
                    editor.putBoolean("notFirstLocPer" + requestCode, true);
                    editor.apply();
                }
            }
        } else {
            // All three permissions are already granted, so the flow moves on to the update check.
            checkForUpdate();
        }
    }

    /**
     * 返回 权限请求结果 全部授权则检查更新，否则提示前往设置授权
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOC_PERMISSION_CODE:
                // An empty result array, which the system returns when the request is interrupted,
                // is treated as a refusal.
                if (grantResults.length > 0) {
                    boolean haveAllPer = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        // Once any entry is not granted, haveAllPer stays false for the rest of
                        // the loop; for example, [GRANTED, DENIED, GRANTED] gives false.
                        if (haveAllPer && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            haveAllPer = true;
                        } else {
                            haveAllPer = false;
                        }
                    }
                    if (haveAllPer) {
                        skipNextResumeCheck = true;
                        checkForUpdate();
                    } else {
                        noPermission();
                    }

                } else {
                    noPermission();
                }
                break;
            default:
                break;
        }
    }

    private void noPermission() {
        // Same settings shortcut as the refuse Snackbar in checkPermission. It stays on screen
        // until tapped; when the user returns from settings, onResume checks the permissions
        // again.
        Snackbar.make(root_view, R.string.permission_refuse, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = SplashActivity.this.getPackageManager();
                String packageName = "";
                try {
                    PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
                    packageName = packInfo.packageName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Uri packageURI = Uri.parse("package:" + packageName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            }
        }).show();
    }

}
