/*
 * Runs the phone login flow: requesting an SMS code, signing in with that code, saving the member
 * locally, and registering the device for push. The constructor reads the last saved coordinates
 * and builds a handler whose codes drive the view. Code 4 shows loading, 0 and 1 report code
 * sending, 2 records the login in preferences and asks the view to load app settings, and 5 shows
 * an error text. bindDevice is started from loginNow's success path and calls itself again after
 * each failure, stopping only on a success callback.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.LoginViewInterface;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter {
    LoginViewInterface loginViewInterface;
    /**
     * Read once in the constructor, with -1 as the default when no location has been stored.
     * Location saved after construction is not picked up by this presenter.
     */
    private double lat, lng;
    Context context;
    Handler handler;
    private SharedPreferences preferences;
    /**
     * Set by getCode from the reply: true only when the server answered exactly "newMember", false
     * for any other reply, and left unchanged if the request fails.
     */
    public boolean isNewMember ;

    public LoginPresenter(LoginViewInterface loginViewInterface, Context context) {
        this.loginViewInterface = loginViewInterface;
        this.context = context;
        preferences = getMyPreferences(context);
        lat = preferences.getFloat("lat", -1);
        lng = preferences.getFloat("lng", -1);
        // One editor is created here and reused by every handler message; cases 2 and 5 call apply
        // on it.
        final SharedPreferences.Editor editor = preferences.edit();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0://发送验证码成功
                        loginViewInterface.hideLoading(context);
                        loginViewInterface.showMessage(context.getResources().getString(R.string.check_message));
                        loginViewInterface.countDown();
                        break;
                    case 1: //发送验证码失败
                        loginViewInterface.hideLoading(context);
                        loginViewInterface.showMessage(context.getResources().getString(R.string.message_fail));
                        break;
                    case 2: //登录成功
                        // A successful login marks the user as logged in and agreed. It stores the
                        // phone from obj, which loginNow sets to the untrimmed phone argument
                        // rather than the trimmed copy written in doSuccess.
                        editor.putBoolean("login",true);
                        editor.putString("phone",(String)msg.obj);
                        editor.putBoolean("isAgreed",true);
                        editor.apply();
                        loginViewInterface.hideLoading(context);
                        loginViewInterface.getAppSetting((String)msg.obj);
                        break;
                    case 4:
                        // Code 4 only shows the loading indicator. getCode and loginNow send it
                        // through the handler, so the indicator appears on the handler's thread.
                        loginViewInterface.showLoading(context);
                        break;
                    case 5:
                        editor.apply();
                        loginViewInterface.hideLoading(context);
                        loginViewInterface.showMessage((String)msg.obj);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * 获取验证码
     * @param phone
     * @param diQuIndex
     */
    public void getCode(String phone, int diQuIndex) {
        handler.sendEmptyMessage(4);
        LogUtil.e("datadata", "lat----->" + lat + "   lng---->" + lng);

        // The saved coordinates go with the code request; with no stored location both are sent as
        // -1.
        Api.getInstance().sendVerifyCode(phone, lat, lng, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                LogUtil.e("datadata", data.toString());
                if(data.equals("newMember")){
                    isNewMember =true;
                }else{
                    isNewMember  = false;
                }
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj =  message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj =  context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * 登录
     * @param phone
     * @param code
     */
    public void loginNow(final String phone, String code, String name, String gender) {

        // An empty phone or code stops here with a message, before any loading indicator or
        // request. A phone of only spaces passes this check, because trimming happens later.
        if(phone.equals("")){
            loginViewInterface.showMessage(context.getResources().getString(R.string.phone_empty));
            return;
        }
        if(code.equals("")){
            loginViewInterface.showMessage(context.getResources().getString(R.string.verification_empty));
            return;
        }

        handler.sendEmptyMessage(4);
        String appversion = getVersionName();
        Api.getInstance().loginNow(phone, code, appversion,name,gender, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    JSONObject jb = new JSONObject(data);

                    //解析到了数据⬇

                    Gson gson = new Gson();
                    // optInt and optBoolean fall back to 0 and false when a key is missing. A
                    // reply without these fields therefore stores a limit of 0 and a
                    // not-blacklisted flag.
                    int limitAmounts = jb.optInt("limitAmounts");
                    boolean memberInBlackList = jb.optBoolean("memberInBlackList");
                    // The same JSON is mapped onto Member by Gson, so memberId and memberCompanyId
                    // come from the matching fields in the reply.
                    Member member = gson.fromJson(jb.toString(), Member.class);
                    String phoneNumber = phone;
                    phoneNumber = StringUtils.trimToEmpty(phoneNumber);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("memberInBlackList",memberInBlackList);
                    editor.putInt("limitAmounts",limitAmounts);
                    editor.putString("phone",phoneNumber);
                    editor.putString("orderPhone",phoneNumber);
                    editor.putLong("memberID",member.memberId);
                    editor.putLong("memberCompanyId",member.memberCompanyId);
                    editor.putBoolean("isAgreed",true);
                    editor.putInt("version", Utils.getAppVersionCode(context));
                    editor.apply();

                    //存储member入库⬇
                    Member dbM = Member.findOne(member.memberId);
                    // Any stored row with this memberId is deleted before saving, so the local
                    // table ends up holding the newest copy rather than a second row.
                    if (dbM == null) {
                        member.save();
                    } else {
                        Member.deleteByID(member.memberId);
                        member.save();
                    }


                    // Device binding starts only when the push SDK already has a client id. It
                    // runs through its own API call and does not hold back the success message
                    // below.
                    String clientId = PushManager.getInstance().getClientid(context);
                    if(clientId!=null){
                        bindDevice(phone,clientId);
                    }

                    Message message=new Message();
                    message.what=2;
                    message.obj=phone;
                    handler.sendMessage(message);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj =  context.getResources().getString(R.string.conn_error);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj =  message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj =  context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 绑定个推ID
     *
     * @param phone
     * @param cilentId
     */
    public void bindDevice(final String phone, final String cilentId) {

        // On success the bindDevice flag is saved through the API adapter. On error or connection
        // failure, the method waits one second on the callback's thread and calls bindDevice again
        // with the same arguments. Retries therefore continue until a success arrives.
        Api.getInstance().bindDevice(cilentId, phone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("bindDevice", true);
                ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
            }

            @Override
            public void doError(String message) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bindDevice(phone, cilentId);
            }

            @Override
            public void connErr() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bindDevice(phone, cilentId);
            }
        });

    }

    /***
     * 获取版本名称
     * @return
     */
    public String getVersionName() {
        // Reads versionName for this app's own package from the package manager; loginNow sends it
        // with the login request.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String version = packInfo.versionName;
        return version;
    }
}
