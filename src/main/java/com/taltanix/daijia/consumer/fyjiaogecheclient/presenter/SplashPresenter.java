/*
 * Fetches startup configuration from the server and mirrors it into local storage before the app
 * continues. getAppSetting replaces the CarType and AppTelsInfo tables and writes the about,
 * share, service-type and other flags into preferences. getCompany resolves the company for a
 * location, but sends the request only after a login, while logged out, for a new city, or once a
 * day has passed. getPaotuiType and findTruckType replace their type tables for the stored
 * companyID. The async methods report through Listener, while the static loadCallNumber and
 * loadEmergencyPhone pick numbers from the saved phone table without network access.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.ApiService;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.RetrofitUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.AppTelsInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CarType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.FreightType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.PaotuiType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.params.ApiResult;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashPresenter extends BasePresenter {

    private Context context;

    public SplashPresenter(Context context) {
        this.context = context;
    }


    public void getAppSetting(double lat, double lng, final Listener listener) {
        SharedPreferences prefs = getMyPreferences(context);
        // companyId stays null unless the login flag is set, so a logged-out request passes null
        // instead of a company.
        Long companyId = null;
        if (prefs.getBoolean("login", false)) {
            companyId = prefs.getLong("memberCompanyId", 0);
        }
        final ApiService apiService = RetrofitUtils.create(ApiService.class);
        apiService.loadAppSetting("", lat, lng, companyId, new Callback<ApiResult>() {
            @Override
            public void success(ApiResult apiResult, Response response) {
                // data must be a JSON object. Each optional field below is read only when present
                // and of the expected kind; otherwise it stays null or takes its default.
                final JsonObject data = apiResult.data.getAsJsonObject();
                Log.e("AppSetting", data.toString());
                JsonObject shareMessage = data.get("share") != null && data.get("share").isJsonObject() ? data.get("share").getAsJsonObject() : null;
                JsonObject ahoutMessage = data.get("about") != null && data.get("about").isJsonObject() ? data.get("about").getAsJsonObject() : null;
                JsonArray telsMessage = data.get("tels") != null && data.get("tels").isJsonArray() ? data.get("tels").getAsJsonArray() : null;//多个公司的客服电话
                JsonObject serviceType = data.get("serviceType") != null && data.get("serviceType").isJsonObject() ? data.get("serviceType").getAsJsonObject() : null;
                String customContent = data.get("customContent") != null && !data.get("customContent").isJsonNull() ? data.get("customContent").getAsString() : null;
                String customTitle = data.get("customTitle") != null && !data.get("customTitle").isJsonNull() ? data.get("customTitle").getAsString() : null;
                // prePay is read with no presence check, so the response must contain it as a
                // boolean for the rest of the method to run.
                boolean prePay = data.get("prePay").getAsBoolean();
                JsonArray carTypes = null;

                if (data.get("carTypes") != null && !data.get("carTypes").isJsonNull()) {
                    carTypes = data.get("carTypes").getAsJsonArray();
                }


                // Car types are cleared before inserting, so the table holds only this response's
                // entries; when carTypes is absent or null, the table ends empty.
                CarType.deletAll();
                Gson gson = new Gson();
                if (carTypes != null) {
                    for (int i = 0; i < carTypes.size(); i++) {
                        JsonElement obj = carTypes.get(i);
                        CarType info = gson.fromJson(obj, CarType.class);
                        if (info != null) {
                            info.save();
                        }
                    }
                } else {
                    CarType.deletAll();
                }


                String zucheCarTypes = null;
                String zucheBrands = null;
                // zucheCarTypes and brands are stored as raw JSON text from toString, not parsed;
                // a JSON null becomes the text "null".
                if (data.get("zucheCarTypes") != null) {
                    zucheCarTypes = data.get("zucheCarTypes").toString();
                    LogUtil.e("AppSetting", "zucheCarTypes = " + zucheCarTypes);
                }

                if (data.get("brands") != null) {
                    zucheBrands = data.get("brands").toString();
                    LogUtil.e("AppSetting", "zucheBrands = " + zucheBrands);
                }


                // The phone table is rebuilt from tels, and loadCallNumber and loadEmergencyPhone
                // read it later. An absent tels leaves the table empty.
                AppTelsInfo.deletAll();//删除所有电话数据

                if (telsMessage != null) {
                    for (int i = 0; i < telsMessage.size(); i++) {
                        JsonElement obj = telsMessage.get(i);
                        AppTelsInfo info = gson.fromJson(obj, AppTelsInfo.class);
                        if (info != null) {
                            info.save();//保存到本地
                        }

                    }
                }

                // The about and share values default to empty strings, so a missing key overwrites
                // an older stored value with empty text instead of keeping it.
                String aboutImage = "";
                String aboutWeb = "";
                String aboutTel = "";

                if (ahoutMessage != null) {
                    if (ahoutMessage.get("image") != null && !ahoutMessage.get("image").isJsonNull()) {
                        aboutImage = ahoutMessage.get("image").getAsString();
                    }
                    if (ahoutMessage.get("web") != null && !ahoutMessage.get("web").isJsonNull()) {
                        aboutWeb = ahoutMessage.get("web").getAsString();
                    }
                    if (ahoutMessage.get("tel") != null && !ahoutMessage.get("tel").isJsonNull()) {
                        aboutTel = ahoutMessage.get("tel").getAsString();
                    }
                }

                String shareContent = "";
                String shareImage = "";
                String shareTitle = "";
                String shareURL = "";

                if (shareMessage != null) {
                    if (shareMessage.get("content") != null && !shareMessage.get("content").isJsonNull()) {
                        shareContent = shareMessage.get("content").getAsString();
                    }
                    if (shareMessage.get("image") != null && !shareMessage.get("image").isJsonNull()) {
                        shareImage = shareMessage.get("image").getAsString();
                    }
                    if (shareMessage.get("title") != null && !shareMessage.get("title").isJsonNull()) {
                        shareTitle = shareMessage.get("title").getAsString();
                    }
                    if (shareMessage.get("shareURL") != null && !shareMessage.get("shareURL").isJsonNull()) {
                        shareURL = shareMessage.get("shareURL").getAsString();
                    }
                }

                boolean errandFixPrice = false;
                if (data.get("errandFixPrice") != null && !data.get("errandFixPrice").isJsonNull()) {
                    errandFixPrice = data.get("errandFixPrice").getAsBoolean();
                }
                // Each service flag defaults to false and becomes true only when serviceType says
                // so. For example, {"daijia":true} stores daijia true and the other five flags
                // false.
                boolean zuche = false;
                boolean paotui = false;
                boolean daijia = false;
                boolean zhuanche = false;
                boolean freight = false;
                boolean zhuanxian = false;

                if (serviceType != null) {
                    if (serviceType.get("zuche") != null && !serviceType.get("zuche").isJsonNull()) {
                        zuche = serviceType.get("zuche").getAsBoolean();
                    }
                    if (serviceType.get("paotui") != null && !serviceType.get("paotui").isJsonNull()) {
                        paotui = serviceType.get("paotui").getAsBoolean();
                    }
                    if (serviceType.get("daijia") != null && !serviceType.get("daijia").isJsonNull()) {
                        daijia = serviceType.get("daijia").getAsBoolean();
                    }
                    if (serviceType.get("zhuanche") != null && !serviceType.get("zhuanche").isJsonNull()) {
                        zhuanche = serviceType.get("zhuanche").getAsBoolean();
                    }
                    if (serviceType.get("freight") != null && !serviceType.get("freight").isJsonNull()) {
                        freight = serviceType.get("freight").getAsBoolean();
                    }
                    if (serviceType.get("zhuanxian") != null && !serviceType.get("zhuanxian").isJsonNull()) {
                        zhuanxian = serviceType.get("zhuanxian").getAsBoolean();
                    }
                }

                SharedPreferences.Editor editor = getMyPreferences(context).edit();
                editor.putString("aboutImage", aboutImage);
                editor.putString("aboutWeb", aboutWeb);
                editor.putString("aboutTel", aboutTel);
                editor.putString("shareContent", shareContent);
                editor.putString("shareImage", shareImage);
                editor.putString("shareTitle", shareTitle);
                editor.putString("shareURL", shareURL);
                editor.putBoolean("errandFixPrice", errandFixPrice);
                editor.putBoolean("zuche", zuche);
                editor.putBoolean("paotui", paotui);
                editor.putBoolean("daijia", daijia);
                editor.putBoolean("zhuanche", zhuanche);
                editor.putBoolean("freight", freight);
                editor.putBoolean("zhuanxian", zhuanxian);
                // customTitle and customContent may be null, and putString with null removes the
                // key from SharedPreferences.
                editor.putString("customTitle", customTitle);
                editor.putString("customContent", customContent);
                editor.putBoolean("prePay", prePay);
                editor.putString("zucheCarTypes", zucheCarTypes);
                editor.putString("zucheBrands", zucheBrands);
                // bookTimeZhuanxian is read, and must then be present, only when zhuanxian is
                // enabled; when it is disabled, the previously stored value stays.
                if(zhuanxian){
                    long bookTimeZhuanxian = data.get("bookTimeZhuanxian").getAsLong();
                    editor.putLong("bookTimeZhuanxian", bookTimeZhuanxian);
                }

                // The edits are handed to the adapter's applyPreferenceChanges, and onSuccess runs
                // only after the tables and preferences have been written.
                ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);

                if (listener != null) {
                    listener.onSuccess();
                }
            }



            @Override
            public void failure(RetrofitError error) {
                // On failure nothing stored is touched; the listener, if present, gets onError.
                error.printStackTrace();
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    public void getCompany(double lat, double lng, boolean fromLogin, final boolean isNewCity, final Listener listener) {
        SharedPreferences preferences = getMyPreferences(context);
        // The member's own company id is sent together with the login flag, while the resolved
        // company is saved under the separate key companyID.
        long companyId = preferences.getLong("memberCompanyId", 0);
        final boolean isLogin = preferences.getBoolean("login", false);
        long refreshTime = preferences.getLong("refreshTime",0);

		/*
         * 从登录进入、没有登陆、切换到新的城市
		 * 或者距上次刷新超过一天,就重新加载公司
		 */
        boolean isTime = System.currentTimeMillis() - refreshTime > 24 * 60 * 60 * 1000L;
        // The threshold is 24*60*60*1000 = 86,400,000 ms. For example, a stored refreshTime of 0
        // always exceeds it; with a refresh 23 hours ago, a logged-in user, the same city and
        // fromLogin false, no request is made and onSuccess runs at once.
        boolean isRequest = fromLogin || !isLogin || isNewCity || isTime;

        if (isRequest) {
            Api.getInstance().getCompany(context, companyId, lat, lng, isLogin, new Api.ApiCallbackJSON2() {
                @Override
                public void doSuccess(String result) {
                    LogUtil.e("getCompany", result);
                    try {
                        JSONObject jb = new JSONObject(result);
                        // Code 0 means success. The data's companyId and companyName are saved,
                        // and refreshTime is stamped, which starts the next 24-hour window.
                        if (jb.optInt("code") == 0) {
                            JSONObject dataJson = jb.optJSONObject("data");
                            long companyID = dataJson.optLong("companyId");
                            String companyName = dataJson.optString("companyName");
                            SharedPreferences.Editor editor = getMyPreferences(context).edit();
                            editor.putLong("companyID", companyID);
                            editor.putString("companyName", companyName);
                            editor.putLong("refreshTime",System.currentTimeMillis());
                            editor.apply();
                        } else {
                            // A nonzero code shows the server message but does not update
                            // refreshTime, so the next call asks again; onSuccess is still called
                            // below.
                            ToastUtil.showMessage(context, jb.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // onSuccess runs after any parse outcome, including a JSONException. This
                    // method calls listener without a null check, so it must not be null.
                    listener.onSuccess();
                }

                @Override
                public void doError(String result) {
                    listener.onError();
                }

                @Override
                public void connErr() {
                    listener.onError();
                }
            });
        } else {
            listener.onSuccess();
        }
    }

    /**
     * Uses the companyID saved by getCompany (0 if it was never saved), so this depends on
     * getCompany having run first.
     */
    public void getPaotuiType(final Listener listener) {

        long companyId = getMyPreferences(context).getLong("companyID",0);
        Api.getInstance().getPtOrderType(context,companyId,new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement je) {
                // The response must be a JSON array; the PaotuiType table is cleared and refilled
                // from it, one row per element.
                JsonArray ja = je.getAsJsonArray();
                Gson gson = new Gson();
                PaotuiType.deletAll();
                for (JsonElement j : ja) {
                    PaotuiType paotuiType = gson.fromJson(j, PaotuiType.class);
                    paotuiType.save();
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }
            @Override
            public void doError(String error) {
                // These error callbacks call listener without the null check used on success, so a
                // null listener must not be passed here.
                listener.onError();
            }

            @Override
            public void connErr() {
                listener.onError();
            }
        });

    }

    /**
     * Picks a service phone from the saved table by preference order. For example, when logged in
     * with city "A" and companyID 7, a row for A with company 7 and a tel wins. Otherwise the
     * first main company of A is used, then the first non-main company of A, then the first main
     * company in any city. If none qualify, the result is the empty string. Without login the
     * company-match step is skipped.
     */
    public static String loadCallNumber(Context context) {//多个电话号码，所以用一个list集合
        String call = "";
        // Being static, it opens the preferences file named "em" directly instead of using
        // getMyPreferences.
        SharedPreferences preferences = context.getSharedPreferences("em", Context.MODE_PRIVATE);

        Long companyID = preferences.getLong("companyID", 0);
        boolean isLogin = preferences.getBoolean("login", false);
        String city = preferences.getString("city", "");
        List<AppTelsInfo> appTels = AppTelsInfo.findAll();//查询公司表中的电话
        LogUtil.e("datadata", "appTels.size()---" + appTels.size());
        if(isLogin == true){
            if (StringUtils.isBlank(call)) {
                for (int i = 0; i < appTels.size(); i++) {
                    AppTelsInfo appTelsInfo = appTels.get(i);//首先查这个市的所属公司有没有设置电话
                    // city and isMain are dereferenced on every row checked, so rows in the table
                    // need non-null city and isMain.
                    if (appTelsInfo.city.equals(city)) {//根据公司ID判断是否存在电话,和当前被选择的城市
                        if (companyID.equals(appTelsInfo.companyId)) {
                            if (appTelsInfo.tel != null) {
                                call = appTelsInfo.tel;
                                break;
                            }
                        }
                    }
                }
                if (StringUtils.isBlank(call)) {
                    for (int i = 0; i < appTels.size(); i++) {
                        AppTelsInfo appTelsInfo = appTels.get(i);//查询被选择市的公司列表
                        if (appTelsInfo.city.equals(city)) {//查询当前城市的主公司
                            if (appTelsInfo.isMain.equals("1")) {
                                if (appTelsInfo.tel != null) {
                                    call = appTelsInfo.tel;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (StringUtils.isBlank(call)){//判断如果是空的话，则再查询一次公司
                    for (int i = 0; i < appTels.size(); i++) {
                        AppTelsInfo appTelsInfo = appTels.get(i);
                        if (appTelsInfo.city.equals(city)){
                            if (!appTelsInfo.isMain.equals("1")){
                                if (appTelsInfo.tel!=null){
                                    call = appTelsInfo.tel;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                appTels = AppTelsInfo.findAll();
                if (appTels.size() > 0) {
                    AppTelsInfo appTelsInfo = appTels.get(0);
                    call = appTelsInfo.tel;
                }
            }
        }else {
            // A logged-out user has no company to match, so the search starts from the city's main
            // company.
            if (StringUtils.isBlank(call)) {

                if (StringUtils.isBlank(call)) {
                    for (int i = 0; i < appTels.size(); i++) {
                        AppTelsInfo appTelsInfo = appTels.get(i);//查询被选择市的公司列表
                        if (appTelsInfo.city.equals(city)) {//查询当前城市的主公司
                            if (appTelsInfo.isMain.equals("1")) {
                                if (appTelsInfo.tel != null) {
                                    call = appTelsInfo.tel;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (StringUtils.isBlank(call)){//判断如果是空的话，则再查询一次公司
                    for (int i = 0; i < appTels.size(); i++) {
                        AppTelsInfo appTelsInfo = appTels.get(i);
                        if (appTelsInfo.city.equals(city)){
                            if (!appTelsInfo.isMain.equals("1")){
                                if (appTelsInfo.tel!=null){
                                    call = appTelsInfo.tel;
                                    break;
                                }
                            }
                        }
                    }
                }

            } else {
                appTels = AppTelsInfo.findAll();
                if (appTels.size() > 0) {
                    AppTelsInfo appTelsInfo = appTels.get(0);
                    call = appTelsInfo.tel;
                }
            }
        }

        // The last fallback ignores the city and takes the first main company that has a tel.
        if (StringUtils.isBlank(call)){//都找不到则再在本地找默认的公司
            for (int i = 0; i < appTels.size(); i++) {
                AppTelsInfo appTelsInfo = appTels.get(i);
                if (appTelsInfo.isMain.equals("1")){
                    if (appTelsInfo.tel !=null){
                        call = appTelsInfo.tel;
                        break;
                    }
                }
            }
        }
        return call;
    }

    //从本地电话数据中查找所属公司的紧急电话
    public static String loadEmergencyPhone(Context context, long companyId) {
        // Returns the emergencyPhone of the first row whose companyId equals the argument, and
        // only when logged in. Otherwise, or when no row matches, it returns the empty string; a
        // matching row with a null emergencyPhone yields null.
        String phone = "";
        SharedPreferences preferences = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean isLogin = preferences.getBoolean("login", false);
        List<AppTelsInfo> appTels = AppTelsInfo.findAll();
        if(isLogin && appTels != null && !appTels.isEmpty()){//数据库中有数据
            for (AppTelsInfo appTel : appTels) {
                if(appTel.companyId == companyId){
                    phone = appTel.emergencyPhone;
                    break;
                }
            }
        }
        return phone;
    }
    /**
     * Replaces the FreightType table with the array returned for the stored companyID at this
     * location. Here all three callbacks check listener for null.
     */
    public void findTruckType(double lat, double lng, final Listener listener) {
        long companyID = getMyPreferences(context).getLong("companyID", 0);
        Api.getInstance().findTruckType(companyID, lat, lng, "", new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement jsonElement) {
                JsonArray ja = jsonElement.getAsJsonArray();
                Gson gson = new Gson();
                FreightType.deletAll();
                for (JsonElement je : ja) {
                    FreightType ft = gson.fromJson(je, FreightType.class);
                    ft.save();
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void doError(String error) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void connErr() {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    /**
     * Callback for the async methods. onSuccess comes after the data is stored, or at once when
     * getCompany needs no request; onError comes on a server or connection failure.
     */
    public interface Listener {
        void onSuccess();

        void onError();
    }
}
