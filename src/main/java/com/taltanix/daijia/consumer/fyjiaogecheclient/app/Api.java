/*
 * Wraps each server endpoint the client uses in one method, which names the endpoint and passes
 * its fields as alternating name and value arguments. post and postWhole turn those arguments into
 * a string form with params, and send queues a Volley POST on one shared queue. Photo upload and
 * errand order creation instead go through RetrofitUtils and ApiService as multipart requests.
 * Each parsed ApiResult goes to answer, which routes a nonzero code to doError and otherwise picks
 * doSuccess by the callback's interface. Network failures and unparsable bodies go to connErr;
 * postWhole skips parsing and hands the raw body to the caller.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.taltanix.daijia.consumer.fyjiaogecheclient.params.ApiResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

/**
 * 访问服务器的接口：表单POST，应答为 {"code":0,"message":"…","data":…}，结果在主线程回调
 */
public class Api {

    /**
     * Each base ends with a slash, so methods append the endpoint name directly. The methods that
     * take a caller-supplied url add their own "/" or nothing at all.
     */
    private static final String DAIJIA = "http://service.example/api/daijia/";
    private static final String ZHUANCHE = "http://service.example/api/zhuanche/";
    private static final String ZC_V4UP = "http://app.booking.example/api/zhuanche/v4up/";
    private static final String FREIGHT = "http://service.example/api/freight/";
    private static final String ERRAND = "http://service.example/api/errand/";
    private static final String ERRAND_ORDERS = "http://service.example/api/errand/v2/orders/";
    private static final String ZHUANXIAN = "http://client.example/api/zhuanxian/";
    private static final String ZUCHE = "http://client.example/api/zuche/";
    private static final String MEMBER = "http://client.example/api/member/";
    private static final String APP = "http://client.example/api/app/";

    /**
     * Created on the first getInstance call. Because that method is synchronized, concurrent first
     * calls still produce a single instance.
     */
    private static Api instance;

    /**
     * One queue serves every form request. It is built from the application context, so it does
     * not depend on any activity staying alive.
     */
    private RequestQueue queue;
    /**
     * Used only to read form responses into ApiResult; multipart responses arrive already parsed
     * through the Retrofit callback.
     */
    private Gson gson = new Gson();

    private Api() {
        queue = Volley.newRequestQueue(Application.getContext());
    }

    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    /**
     * Shared by the three public callback kinds. doError receives the server's message when code
     * is nonzero. connErr covers transport failures and bodies that cannot be read as ApiResult.
     */
    interface ApiCallback {
        void doError(String message);

        void connErr();
    }

    /**
     * 取应答中的data
     */
    public interface ApiCallbackJson1 extends ApiCallback {
        void doSuccess(JsonElement data);
    }

    /**
     * 取data的文本（字符串取其值）；个别接口取整个应答
     */
    public interface ApiCallbackJSON2 extends ApiCallback {
        /**
         * A string data of "abc" arrives as abc without quotes. A number 5 arrives as "5", and an
         * object arrives as its JSON text.
         */
        void doSuccess(String data);
    }

    /**
     * 取data的布尔值
     */
    public interface ApiCallbackJSON3 extends ApiCallback {
        /**
         * answer reads data with getAsBoolean, so the server must return a primitive here. An
         * object or array in data throws instead of calling back.
         */
        void doSuccess(boolean data);
    }

    /*--------------------- 应用 ---------------------*/

    public void checkUpdate(Context context, int versionCode, ApiCallbackJSON2 callback) {
        // versionCode goes as its decimal text and platform is always "android"; the result comes
        // back as data text.
        post(APP + "checkUpdate", callback, "versionCode", versionCode, "platform", "android");
    }

    /**
     * 调用方自己读code和message，回调整个应答
     */
    public void getCompany(Context context, long companyId, double lat, double lng, boolean isLogin, ApiCallbackJSON2 callback) {
        // Because this uses postWhole, doError is never called for this request. A nonzero code
        // still reaches doSuccess inside the body, and only transport failure reaches connErr.
        postWhole(APP + "getCompany", callback, "companyId", companyId, "lat", lat, "lng", lng, "isLogin", isLogin);
    }

    public void pageNotice(long memberId, int page, ApiCallbackJson1 callback) {
        // Page numbering follows the server; the list arrives as the raw data element.
        post(APP + "pageNotice", callback, "memberId", memberId, "page", page);
    }

    public void queryActivityByService(String acKey, String serviceType, double latitude, double longitude, ApiCallbackJson1 callback) {
        // Coordinates are sent as Java double text, for example 30.5 becomes "30.5".
        post(APP + "queryActivityByService", callback, "acKey", acKey, "serviceType", serviceType, "latitude", latitude,
                "longitude", longitude);
    }

    /*--------------------- 会员 ---------------------*/

    public void sendVerifyCode(String phone, double lat, double lng, ApiCallbackJSON2 callback) {
        // A null phone is dropped from the form rather than sent as empty; the server's data is
        // passed on as text.
        post(MEMBER + "sendVerifyCode", callback, "phone", phone, "lat", lat, "lng", lng);
    }

    public void loginNow(String phone, String code, String appversion, String name, String gender, ApiCallbackJSON2 callback) {
        // Any null among name, gender or appversion leaves that field out entirely, which the
        // server sees differently from an empty value.
        post(MEMBER + "loginNow", callback, "phone", phone, "code", code, "appversion", appversion, "name", name, "gender", gender);
    }

    public void bindDevice(String clientId, String phone, ApiCallbackJSON2 callback) {
        // Sends the push client id together with the phone number; the result arrives as data
        // text.
        post(MEMBER + "bindDevice", callback, "clientId", clientId, "phone", phone);
    }

    public void loadMemberInfo(String phone, ApiCallbackJSON2 callback) {
        // Member details come back as data text, which the caller parses itself.
        post(MEMBER + "loadMemberInfo", callback, "phone", phone);
    }

    public void memberInfo(String phone, ApiCallbackJSON2 callback) {
        // Same parameters as loadMemberInfo but a different endpoint; the reply again arrives as
        // data text.
        post(MEMBER + "memberInfo", callback, "phone", phone);
    }

    public void checkIntroducer(String refferPhone, ApiCallbackJSON2 callback) {
        // The referrer's phone is sent under the field name refferPhone exactly as spelled here,
        // since the server reads that name.
        post(MEMBER + "checkIntroducer", callback, "refferPhone", refferPhone);
    }

    public void memberApplyByApp(String phone, String name, String memo, String type, String agencyName, String email,
                                 ApiCallbackJSON2 callback) {
        // All fields are strings, so any null one is simply left out of the request.
        post(MEMBER + "memberApplyByApp", callback, "phone", phone, "name", name, "memo", memo, "type", type,
                "agencyName", agencyName, "email", email);
    }

    public void shareSuccess(String phone, String sharePlatform, ApiCallbackJSON2 callback) {
        // Reports which platform a share went to; the result arrives as data text.
        post(MEMBER + "shareSuccess", callback, "phone", phone, "sharePlatform", sharePlatform);
    }

    public void uploadPhoto(String phone, File photo, ApiCallbackJSON2 callback) {
        // The file is always labelled image/jpeg whatever its real format. The reply passes
        // through retrofit and then answer, so code handling matches the form requests.
        RetrofitUtils.create(ApiService.class).uploadPhoto(phone, new TypedFile("image/jpeg", photo), retrofit(callback));
    }

    public void queryMyAccount(String phone, String page, ApiCallbackJson1 callback) {
        // page is a string here, so a null page is left out instead of being sent as a number.
        post(MEMBER + "queryMyAccount", callback, "phone", phone, "page", page);
    }

    public void queryCoupons(String phone, int page, int rows, ApiCallbackJson1 callback) {
        // page and rows are ints and are always sent, even when 0.
        post(MEMBER + "queryCoupons", callback, "phone", phone, "page", page, "rows", rows);
    }

    public void queryMemberAlreadyMoney(String phone, ApiCallbackJSON2 callback) {
        post(MEMBER + "queryMemberAlreadyMoney", callback, "phone", phone);
    }

    public void createReceipt(String phone, String money, String desc, ApiCallbackJSON2 callback) {
        // money is passed as text exactly as the caller formats it; no number conversion happens
        // here.
        post(MEMBER + "createReceipt", callback, "phone", phone, "money", money, "desc", desc);
    }

    public void queryReceipt(String phone, String page, ApiCallbackJson1 callback) {
        // page is a string here as well, so a null page is omitted from the form.
        post(MEMBER + "queryReceipt", callback, "phone", phone, "page", page);
    }

    public void queryAddress(long memberId, ApiCallbackJson1 callback) {
        // The address list arrives as the raw data element.
        post(MEMBER + "queryAddress", callback, "memberId", memberId);
    }

    public void removeAddress(long passengerId, long addressId, ApiCallbackJSON2 callback) {
        // Both ids are primitives and always sent; the result arrives as data text.
        post(MEMBER + "removeAddress", callback, "passengerId", passengerId, "addressId", addressId);
    }

    public void saveRoadLine(long passengerId, String waypoints, String addressName, ApiCallbackJson1 callback) {
        // waypoints is sent as one string in whatever encoding the caller built; the saved line
        // comes back as data.
        post(MEMBER + "saveRoadLine", callback, "passengerId", passengerId, "waypoints", waypoints, "addressName", addressName);
    }

    public void findRoadLine(long passengerId, ApiCallbackJson1 callback) {
        // The saved route lines arrive as the raw data element.
        post(MEMBER + "findRoadLine", callback, "passengerId", passengerId);
    }

    public void deleteRoadLine(long id, ApiCallbackJson1 callback) {
        // Deletes by the line's own id, not by passenger id.
        post(MEMBER + "deleteRoadLine", callback, "id", id);
    }

    public void addUsuallyEmploy(long employId, Long passengerId, String type, ApiCallbackJSON2 callback) {
        // passengerId is a boxed Long, so a null value drops the field rather than failing.
        post(MEMBER + "addUsuallyEmploy", callback, "employId", employId, "passengerId", passengerId, "type", type);
    }

    public void deleteUsuallyEmploy(long memberId, Long employId, String serviceType, ApiCallbackJson1 callback) {
        // employId is boxed as well; null leaves it out of the form.
        post(MEMBER + "deleteUsuallyEmploy", callback, "memberId", memberId, "employId", employId, "serviceType", serviceType);
    }

    public void queryMyEmploys(long memberId, String serviceType, int status, double lat, double lng, ApiCallbackJson1 callback) {
        // status is always sent, so 0 is a real filter value and cannot stand for "no filter".
        post(MEMBER + "queryMyEmploys", callback, "memberId", memberId, "serviceType", serviceType, "status", status,
                "lat", lat, "lng", lng);
    }

    /*--------------------- 各业务的地址已由调用方给出 ---------------------*/

    public void queryAllCoupons(String url, long memberId, ApiCallbackJson1 callback) {
        // url must not end with a slash: url "X" becomes "X/queryAllCoupons".
        post(url + "/queryAllCoupons", callback, "memberId", memberId);
    }

    public void findOne(String urlHost, long orderId, ApiCallbackJson1 callback) {
        // urlHost is the whole endpoint; nothing is appended, so the caller picks the service and
        // path.
        post(urlHost, callback, "orderId", orderId);
    }

    public void clientPayData(String url, long orderId, ApiCallbackJSON2 callback) {
        // The pay data arrives as text, with objects serialized back to JSON.
        post(url + "/clientPayData", callback, "orderId", orderId);
    }

    public void checkTask(String url, long orderId, ApiCallbackJSON3 callback) {
        // The answer comes back as a boolean through the JSON3 callback.
        post(url + "/checkTask", callback, "orderId", orderId);
    }

    public void finishTask(Context context, String url, long orderId, String payType, ApiCallbackJSON2 callback) {
        // Only url, orderId and payType make up the request; "/finishTask" is appended to url.
        post(url + "/finishTask", callback, "orderId", orderId, "payType", payType);
    }

    public void afterPay(String url, long orderId, ApiCallbackJSON2 callback) {
        // url is the complete endpoint, chosen by the caller per service.
        post(url, callback, "orderId", orderId);
    }

    public void prepay(String url, long orderId, double budget, ApiCallbackJSON2 callback) {
        // budget is sent as double text, for example 12.5 becomes "12.5".
        post(url, callback, "orderId", orderId, "budget", budget);
    }

    public void balanceOrSignPrepay(String url, long orderId, long passengerId, String payType, ApiCallbackJSON2 callback) {
        // url is complete; payType tells the server which of balance or signed account to charge.
        post(url, callback, "orderId", orderId, "passengerId", passengerId, "payType", payType);
    }

    /*--------------------- 代驾 ---------------------*/

    public void queryDriver(String lat, String lng, ApiCallbackJson1 callback) {
        // lat and lng are strings here, unlike other calls, so they go out exactly as given and a
        // null one is left out.
        post(DAIJIA + "queryDriver", callback, "lat", lat, "lng", lng);
    }

    public void getDaijiaPrice(long passengerId, double startLat, double startLng, int time, double mileage,
                               ApiCallbackJSON2 callback) {
        // Large doubles use Java's scientific form: a mileage of 12000000.0 is sent as "1.2E7".
        post(DAIJIA + "getDaijiaPrice", callback, "passengerId", passengerId, "startLat", startLat, "startLng", startLng,
                "time", time, "mileage", mileage);
    }

    public void createDaijia(long passengerId, String passengerName, String passengerPhone, long companyId, String channelName,
                             String startAddress, double startLat, double startLng, String endAddress, double endLat,
                             double endLng, long serverTime, double budgetPay, long couponId, String startDetailAddress,
                             String endDetailAddress, String showPhone, ApiCallbackJSON2 callback) {
        // couponId is a primitive, so it is always sent, and 0 reaches the server as "0". Null
        // addresses or names are dropped.
        post(DAIJIA + "createDaijia", callback, "passengerId", passengerId, "passengerName", passengerName,
                "passengerPhone", passengerPhone, "companyId", companyId, "channelName", channelName,
                "startAddress", startAddress, "startLat", startLat, "startLng", startLng, "endAddress", endAddress,
                "endLat", endLat, "endLng", endLng, "serverTime", serverTime, "budgetPay", budgetPay, "couponId", couponId,
                "startDetailAddress", startDetailAddress, "endDetailAddress", endDetailAddress, "showPhone", showPhone);
    }

    public void findDaijiaOrders(long passengerId, int page, int rows, ApiCallbackJson1 callback) {
        // The order page arrives as the raw data element.
        post(DAIJIA + "findDaijiaOrders", callback, "passengerId", passengerId, "page", page, "rows", rows);
    }

    public void cancelDaijiaOrder(long orderId, String cause, ApiCallbackJSON2 callback) {
        // A null cause is left out of the form.
        post(DAIJIA + "cancelDaijiaOrder", callback, "orderId", orderId, "cause", cause);
    }

    public void cuiyicuiDaijia(long orderId, ApiCallbackJSON2 callback) {
        // Sends only the order id to hurry the order; the result is data text.
        post(DAIJIA + "cuiyicuiDaijia", callback, "orderId", orderId);
    }

    public void getDriverPlace(long employId, ApiCallbackJSON2 callback) {
        // The driver position comes back as data text for the caller to parse.
        post(DAIJIA + "getDriverPlace", callback, "employId", employId);
    }

    public void uploadDaijiaReview(String operator, long employId, long orderId, double stars, String reviewWords,
                                   ApiCallbackJSON2 callback) {
        // stars is sent as double text, so 4 becomes "4.0".
        post(DAIJIA + "uploadDaijiaReview", callback, "operator", operator, "employId", employId, "orderId", orderId,
                "stars", stars, "reviewWords", reviewWords);
    }

    /*--------------------- 专车 ---------------------*/

    public void queryNearZhuancheDriver(double longitude, double latitude, long carTypeId, ApiCallbackJson1 callback) {
        // carTypeId is always sent; nearby drivers arrive as the raw data element.
        post(ZHUANCHE + "queryNearZhuancheDriver", callback, "longitude", longitude, "latitude", latitude, "carTypeId", carTypeId);
    }

    public void getPrice(long areaId, int time, double mileage, ApiCallbackJSON2 callback) {
        // time is an int and mileage a double, both sent as their Java text.
        post(ZHUANCHE + "getPrice", callback, "areaId", areaId, "time", time, "mileage", mileage);
    }

    public void create(long passengerId, String passengerName, String passengerPhone, long companyId, String companyName,
                       long carTypeId, String channelName, String startAddress, double startLat, double startLng,
                       String endAddress, double endLat, double endLng, long serverTime, double budgetPay, double startPrice,
                       double mileagePrice, double runTimePrice, long travelTime, double mileage, String startDetailAddress,
                       String endDetailAddress, String showPhone, long couponId, ApiCallbackJSON2 callback) {
        // Every primitive price and time field is always sent, so a zero value reaches the server
        // as zero rather than as a missing field.
        post(ZHUANCHE + "create", callback, "passengerId", passengerId, "passengerName", passengerName,
                "passengerPhone", passengerPhone, "companyId", companyId, "companyName", companyName, "carTypeId", carTypeId,
                "channelName", channelName, "startAddress", startAddress, "startLat", startLat, "startLng", startLng,
                "endAddress", endAddress, "endLat", endLat, "endLng", endLng, "serverTime", serverTime, "budgetPay", budgetPay,
                "startPrice", startPrice, "mileagePrice", mileagePrice, "runTimePrice", runTimePrice, "travelTime", travelTime,
                "mileage", mileage, "startDetailAddress", startDetailAddress, "endDetailAddress", endDetailAddress,
                "showPhone", showPhone, "couponId", couponId);
    }

    public void cancelZhuancheOrder(long orderId, String operator, String cause, ApiCallbackJSON2 callback) {
        // operator names who cancels; a null cause or operator is omitted.
        post(ZHUANCHE + "cancelZhuancheOrder", callback, "orderId", orderId, "operator", operator, "cause", cause);
    }

    public void cuiyicui(long orderId, ApiCallbackJSON2 callback) {
        // The car-service counterpart of cuiyicuiDaijia; the result arrives as data text.
        post(ZHUANCHE + "cuiyicui", callback, "orderId", orderId);
    }

    public void uploadZhuancheReview(long orderId, double stars, String reviewWords, ApiCallbackJSON2 callback) {
        // stars is double text, so 5 goes out as "5.0".
        post(ZHUANCHE + "uploadZhuancheReview", callback, "orderId", orderId, "stars", stars, "reviewWords", reviewWords);
    }

    /**
     * 调用方从整个应答的data中取分享地址
     */
    public void getShareLine(long orderId, ApiCallbackJSON2 callback) {
        postWhole(ZHUANCHE + "getShareLine", callback, "orderId", orderId);
    }

    public void zcQueryNearEmploys(double longitude, double latitude, ApiCallbackJson1 callback) {
        // Uses the newer base ZC_V4UP; nearby drivers arrive as the raw data element.
        post(ZC_V4UP + "zcQueryNearEmploys", callback, "longitude", longitude, "latitude", latitude);
    }

    /**
     * 调用方按 CarResult {code, data, message} 解析整个应答
     */
    public void zcQueryCarTypes(long companyId, ApiCallbackJSON2 callback) {
        postWhole(ZC_V4UP + "zcQueryCarTypes", callback, "companyId", companyId);
    }

    public void zcGetPrice(long areaId, int travelTime, double mileage, String passengerPhone, String serviceType,
                           ApiCallbackJson1 callback) {
        // Price data arrives as a JSON element rather than text, unlike getPrice.
        post(ZC_V4UP + "zcGetPrice", callback, "areaId", areaId, "travelTime", travelTime, "mileage", mileage,
                "passengerPhone", passengerPhone, "serviceType", serviceType);
    }

    public void zcCreate(long passengerId, String passengerPhone, String passengerName, String showPhone, long companyId,
                         String companyName, String channelName, long serverTime, String startAddress, double startLat,
                         double startLng, String endAddress, double endLat, double endLng, int travelTime, double mileage,
                         boolean prePay, String memo, String flightNo, String carNo, String serviceTypeId, String cars,
                         String host, double couponMoney, ApiCallbackJson1 callback) {
        // The address is host plus the fixed path, so host must have no trailing slash. prePay
        // goes out as "true" or "false", and null strings such as flightNo are left out.
        post(host + "/api/zhuanche/v4up/zcCreate", callback, "passengerId", passengerId, "passengerPhone", passengerPhone,
                "passengerName", passengerName, "showPhone", showPhone, "companyId", companyId, "companyName", companyName,
                "channelName", channelName, "serverTime", serverTime, "startAddress", startAddress, "startLat", startLat,
                "startLng", startLng, "endAddress", endAddress, "endLat", endLat, "endLng", endLng, "travelTime", travelTime,
                "mileage", mileage, "prePay", prePay, "memo", memo, "flightNo", flightNo, "carNo", carNo,
                "serviceTypeId", serviceTypeId, "cars", cars, "couponMoney", couponMoney);
    }

    public void zcPrepay(String url, long orderId, double money, String groupType, ApiCallbackJSON2 callback) {
        // url is complete; money is double text and a null groupType is dropped.
        post(url, callback, "orderId", orderId, "money", money, "groupType", groupType);
    }

    public void zcBalanceOrSignPrepay(String url, long orderId, long memberId, String payType, String groupType,
                                      ApiCallbackJSON2 callback) {
        // Same shape as balanceOrSignPrepay, but with memberId and groupType.
        post(url, callback, "orderId", orderId, "memberId", memberId, "payType", payType, "groupType", groupType);
    }

    public void findOrdersV4up(long passengerId, int page, int rows, ApiCallbackJson1 callback) {
        // Orders come back as the raw data element for the given page.
        post(ZC_V4UP + "findOrdersV4up", callback, "passengerId", passengerId, "page", page, "rows", rows);
    }

    /*--------------------- 货运 ---------------------*/

    public void findTruckType(long companyId, double lat, double lng, String typeName, ApiCallbackJson1 callback) {
        // A null typeName drops the filter field.
        post(FREIGHT + "findTruckType", callback, "companyId", companyId, "lat", lat, "lng", lng, "typeName", typeName);
    }

    public void findDrivers(double lat, double lng, long truckTypeId, ApiCallbackJson1 callback) {
        // truckTypeId is always sent; drivers arrive as the raw data element.
        post(FREIGHT + "findDrivers", callback, "lat", lat, "lng", lng, "truckTypeId", truckTypeId);
    }

    public void getFreightPrice(long areaId, int time, double mileage, ApiCallbackJSON2 callback) {
        // Estimated freight price comes back as data text.
        post(FREIGHT + "getFreightPrice", callback, "areaId", areaId, "time", time, "mileage", mileage);
    }

    public void createFreightOrder(String passengerName, String passengerPhone, long freightId, String carCategory,
                                   String waypoints, long startTime, double startPrice, double mileage, int runTime,
                                   double runTimePrice, double budgetPay, long passengerId, long companyId, String companyName,
                                   String remark, boolean isNeedMove, boolean isNeedReceipt, boolean isNeedReturnMoney,
                                   double payMount, double mileagePrice, int waitTime, double tip, String payDetail,
                                   long couponId, ApiCallbackJSON2 callback) {
        // The three need flags go out as "true" or "false", and tip and payMount as double text.
        // couponId is always present, even when 0.
        post(FREIGHT + "createFreightOrder", callback, "passengerName", passengerName, "passengerPhone", passengerPhone,
                "freightId", freightId, "carCategory", carCategory, "waypoints", waypoints, "startTime", startTime,
                "startPrice", startPrice, "mileage", mileage, "runTime", runTime, "runTimePrice", runTimePrice,
                "budgetPay", budgetPay, "passengerId", passengerId, "companyId", companyId, "companyName", companyName,
                "remark", remark, "isNeedMove", isNeedMove, "isNeedReceipt", isNeedReceipt,
                "isNeedReturnMoney", isNeedReturnMoney, "payMount", payMount, "mileagePrice", mileagePrice,
                "waitTime", waitTime, "tip", tip, "payDetail", payDetail, "couponId", couponId);
    }

    public void findFreightOrders(long passengerId, int page, int rows, ApiCallbackJson1 callback) {
        // The freight order page arrives as the raw data element.
        post(FREIGHT + "findFreightOrders", callback, "passengerId", passengerId, "page", page, "rows", rows);
    }

    public void freightCancel(long orderId, String cause, ApiCallbackJson1 callback) {
        // Unlike most cancel calls, this one answers through JSON1 with the raw data element.
        post(FREIGHT + "freightCancel", callback, "orderId", orderId, "cause", cause);
    }

    public void freightReminder(long orderId, ApiCallbackJson1 callback) {
        // The reminder result arrives as a JSON element.
        post(FREIGHT + "freightReminder", callback, "orderId", orderId);
    }

    public void freightReview(long orderId, String reviewWords, double stars, ApiCallbackJson1 callback) {
        // Note the argument order here: reviewWords before stars, unlike uploadDaijiaReview.
        post(FREIGHT + "freightReview", callback, "orderId", orderId, "reviewWords", reviewWords, "stars", stars);
    }

    public void getFreightDriverPlace(long employId, ApiCallbackJSON2 callback) {
        // The position comes back as data text.
        post(FREIGHT + "getFreightDriverPlace", callback, "employId", employId);
    }

    /*--------------------- 跑腿 ---------------------*/

    public void getPtOrderType(Context context, long companyId, ApiCallbackJson1 callback) {
        // Sends only companyId; order types arrive as the raw data element.
        post(ERRAND + "getPtOrderType", callback, "companyId", companyId);
    }

    public void queryErrandDriver(Context context, long companyId, double lat, double lng, ApiCallbackJson1 callback) {
        // Coordinates are double text; drivers arrive as the data element.
        post(ERRAND + "queryErrandDriver", callback, "companyId", companyId, "lat", lat, "lng", lng);
    }

    public void getPtPrice(Activity activity, long areaId, int time, double mileage, ApiCallbackJSON2 callback) {
        // Price estimate comes back as data text.
        post(ERRAND + "getPtPrice", callback, "areaId", areaId, "time", time, "mileage", mileage);
    }

    public void createPtOrder(Activity activity, long couponId, long passengerId, String passengerName, String passengerPhone,
                              long companyId, String companyName, String channelName, String startAddress, double startLat,
                              double startLng, String endAddress, double endLat, double endLng, long startTime,
                              double startPrice, double mileagePrice, double travelTimePrice, double mileage, int travelTime,
                              double shouldPay, long orderTypeId, List<File> files, String content,
                              ApiCallbackJson1 callback) {
        // params first turns each field to a string and drops nulls. The result is then copied
        // into an Object map so file parts can be added next to the text fields.
        Map<String, Object> parts = new HashMap<String, Object>(params("couponId", couponId, "passengerId", passengerId,
                "passengerName", passengerName, "passengerPhone", passengerPhone, "companyId", companyId,
                "companyName", companyName, "channelName", channelName, "startAddress", startAddress, "startLat", startLat,
                "startLng", startLng, "endAddress", endAddress, "endLat", endLat, "endLng", endLng, "startTime", startTime,
                "startPrice", startPrice, "mileagePrice", mileagePrice, "travelTimePrice", travelTimePrice,
                "mileage", mileage, "travelTime", travelTime, "shouldPay", shouldPay, "orderTypeId", orderTypeId,
                "content", content));
        // A null list adds no images. Two files become parts img0 and img1, each labelled
        // image/jpeg.
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                parts.put("img" + i, new TypedFile("image/jpeg", files.get(i)));
            }
        }
        // The reply passes through retrofit and answer, so the JSON1 callback gets data or doError
        // exactly as form requests do.
        RetrofitUtils.create(ApiService.class).createPtOrder(parts, retrofit(callback));
    }

    public void findPaotuiOrders(long passengerId, int page, int rows, ApiCallbackJson1 callback) {
        // Uses the ERRAND_ORDERS base, not ERRAND.
        post(ERRAND_ORDERS + "findPaotuiOrders", callback, "passengerId", passengerId, "page", page, "rows", rows);
    }

    public void paotuiUpdateStatus(long orderId, String action, String operation, String cancelReason, ApiCallbackJson1 callback) {
        // action and operation choose the status change; a null cancelReason is omitted.
        post(ERRAND_ORDERS + "paotuiUpdateStatus", callback, "orderId", orderId, "action", action, "operation", operation,
                "cancelReason", cancelReason);
    }

    public void paotuiReminder(long orderId, ApiCallbackJson1 callback) {
        // The reminder result arrives as a JSON element.
        post(ERRAND_ORDERS + "paotuiReminder", callback, "orderId", orderId);
    }

    public void paotuiReview(long orderId, String reviewWords, double stars, ApiCallbackJson1 callback) {
        // reviewWords comes before stars in both the argument list and the form.
        post(ERRAND_ORDERS + "paotuiReview", callback, "orderId", orderId, "reviewWords", reviewWords, "stars", stars);
    }

    public void getPtDriverPlace(long employId, ApiCallbackJSON2 callback) {
        // The position comes back as data text.
        post(ERRAND_ORDERS + "getPtDriverPlace", callback, "employId", employId);
    }

    /*--------------------- 专线 ---------------------*/

    /**
     * 调用方按 CityLines {code, message, data[]} 解析整个应答
     */
    public void findLineByCompany(long companyId, String city, ApiCallbackJSON2 callback) {
        // Whole-response call, so doError is never used and code must be checked by the caller.
        postWhole(ZHUANXIAN + "findLineByCompany", callback, "companyId", companyId, "city", city);
    }

    public void getZxPrice(long lineId, ApiCallbackJson1 callback) {
        // Price data for the line arrives as a JSON element.
        post(ZHUANXIAN + "getZxPrice", callback, "lineId", lineId);
    }

    public void getZxBudgeted(int areaId, int travelTime, double mileage, ApiCallbackJSON2 callback) {
        // areaId is an int here, while the other price calls take a long.
        post(ZHUANXIAN + "getZxBudgeted", callback, "areaId", areaId, "travelTime", travelTime, "mileage", mileage);
    }

    public void zxQueryAllCoupons(long passengerId, ApiCallbackJson1 callback) {
        // The coupon list arrives as the raw data element.
        post(ZHUANXIAN + "zxQueryAllCoupons", callback, "passengerId", passengerId);
    }

    public void zxCreateOrder(int orderType, long passengerId, String passengerName, String passengerPhone, long lineId,
                              String lineName, long companyId, String companyName, String channelName, String startAddress,
                              double startLat, double startLng, String endAddress, double endLat, double endLng,
                              String showPhone, String showName, long serverTime, long bookTime, double budgetPay,
                              long couponId, int peopleNumber, String memo, String takeDeliveryName,
                              String takeDeliveryPhone, ApiCallbackJson1 callback) {
        // peopleNumber, bookTime and serverTime are primitives and always sent. Delivery names and
        // memo are dropped when null.
        post(ZHUANXIAN + "zxCreateOrder", callback, "orderType", orderType, "passengerId", passengerId,
                "passengerName", passengerName, "passengerPhone", passengerPhone, "lineId", lineId, "lineName", lineName,
                "companyId", companyId, "companyName", companyName, "channelName", channelName, "startAddress", startAddress,
                "startLat", startLat, "startLng", startLng, "endAddress", endAddress, "endLat", endLat, "endLng", endLng,
                "showPhone", showPhone, "showName", showName, "serverTime", serverTime, "bookTime", bookTime,
                "budgetPay", budgetPay, "couponId", couponId, "peopleNumber", peopleNumber, "memo", memo,
                "takeDeliveryName", takeDeliveryName, "takeDeliveryPhone", takeDeliveryPhone);
    }

    public void findZhuanXianOrders(long passengerId, int page, int rows, ApiCallbackJson1 callback) {
        // The order page arrives as the raw data element.
        post(ZHUANXIAN + "findZhuanXianOrders", callback, "passengerId", passengerId, "page", page, "rows", rows);
    }

    public void cancelZhuanxinaOrder(long orderId, String cause, long passengerId, String passengerName, String passengerPhone,
                                     ApiCallbackJSON2 callback) {
        // The endpoint name cancelZhuanxinaOrder must match the server exactly as spelled.
        post(ZHUANXIAN + "cancelZhuanxinaOrder", callback, "orderId", orderId, "cause", cause, "passengerId", passengerId,
                "passengerName", passengerName, "passengerPhone", passengerPhone);
    }

    public void ZhuanXianReminder(long orderId, ApiCallbackJson1 callback) {
        // The endpoint name keeps its capital Z, matching the method name.
        post(ZHUANXIAN + "ZhuanXianReminder", callback, "orderId", orderId);
    }

    public void uploadZhuanxianReview(long orderId, double stars, String reviewWords, ApiCallbackJSON2 callback) {
        // stars is double text, so 4.5 goes out as "4.5".
        post(ZHUANXIAN + "uploadZhuanxianReview", callback, "orderId", orderId, "stars", stars, "reviewWords", reviewWords);
    }

    public void getZxDriverPlace(long employId, ApiCallbackJSON2 callback) {
        // The position comes back as data text.
        post(ZHUANXIAN + "getZxDriverPlace", callback, "employId", employId);
    }

    /*--------------------- 租车 ---------------------*/

    public void getZuCheTypes(String city, int page, int limit, double minDay, double maxDay, long brandId, List<String> carTypes,
                              int sequence, int transmission, ApiCallbackJson1 callback) {
        // carTypes is joined with commas: ["SUV","MPV"] gives "SUV,MPV". A null list leaves the
        // field out, while an empty list sends an empty value.
        post(ZUCHE + "getZuCheTypes", callback, "city", city, "page", page, "limit", limit, "minDay", minDay, "maxDay", maxDay,
                "brandId", brandId, "carTypes", carTypes == null ? null : TextUtils.join(",", carTypes),
                "sequence", sequence, "transmission", transmission);
    }

    public void createZucheOrder(long carId, String phone, long startTime, long endTime, ApiCallbackJson1 callback) {
        // startTime and endTime are longs sent as decimal text.
        post(ZUCHE + "createZucheOrder", callback, "carId", carId, "phone", phone, "startTime", startTime, "endTime", endTime);
    }

    public void findZuCheOrders(long passengerId, int page, int size, ApiCallbackJson1 callback) {
        // Page size is sent as size here, not rows or limit.
        post(ZUCHE + "findZuCheOrders", callback, "passengerId", passengerId, "page", page, "size", size);
    }

    /*--------------------- 发送与应答 ---------------------*/

    /**
     * 名值对组成表单，空值不发送
     */
    private static Map<String, String> params(Object... nameValues) {
        // Names sit at even indexes and must be Strings, and the array must have even length. A
        // repeated name keeps the later value. For example ("a",1,"b",null) gives {a=1}.
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < nameValues.length; i += 2) {
            if (nameValues[i + 1] != null) {
                params.put((String) nameValues[i], String.valueOf(nameValues[i + 1]));
            }
        }
        return params;
    }

    private void post(String url, ApiCallback callback, Object... nameValues) {
        // Every form request except the whole-response ones goes through here, so parsing and code
        // dispatch apply.
        send(url, false, callback, params(nameValues));
    }

    private void postWhole(String url, ApiCallbackJSON2 callback, Object... nameValues) {
        // Only JSON2 callbacks fit here, because send casts the callback to that type when whole
        // is true.
        send(url, true, callback, params(nameValues));
    }

    /**
     * 表单POST到url；whole为true时把整个应答交给调用方，否则按code分发
     */
    private void send(String url, final boolean whole, final ApiCallback callback, final Map<String, String> params) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                // In whole mode the raw body goes straight to the caller; code and message are
                // never checked, and doError is never called.
                if (whole) {
                    ((ApiCallbackJSON2) callback).doSuccess(body);
                } else {
                    ApiResult result;
                    try {
                        // Gson returns null for an empty body and throws JsonParseException for
                        // malformed text. Both paths end in connErr below.
                        result = gson.fromJson(body, ApiResult.class);
                    } catch (JsonParseException e) {
                        result = null;
                    }
                    if (result == null) {
                        callback.connErr();
                    } else {
                        answer(result, callback);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // HTTP error statuses, timeouts and lost connections all land here, with no
                // message passed on.
                callback.connErr();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, URL-encoding the map as form data.
                return params;
            }
        };
        // Volley caches responses by default; turning that off makes each call reach the server.
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Adapts Retrofit's callback to ApiCallback so multipart replies follow the same rules as form
     * replies. Any RetrofitError becomes connErr.
     */
    private Callback<ApiResult> retrofit(final ApiCallback callback) {
        return new Callback<ApiResult>() {
            @Override
            public void success(ApiResult result, retrofit.client.Response response) {
                answer(result, callback);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.connErr();
            }
        };
    }

    private static void answer(ApiResult result, ApiCallback callback) {
        // A nonzero code always goes to doError, whatever the callback type. The instanceof checks
        // then run in order, so a callback implementing both JSON1 and JSON3 gets the JSON1 form.
        if (result.code != 0) {
            callback.doError(result.message);
        } else if (callback instanceof ApiCallbackJson1) {
            ((ApiCallbackJson1) callback).doSuccess(result.data);
        } else if (callback instanceof ApiCallbackJSON3) {
            ((ApiCallbackJSON3) callback).doSuccess(result.data.getAsBoolean());
        } else {
            // Any callback that is neither JSON1 nor JSON3 is treated as JSON2. A string primitive
            // is passed without quotes and anything else as JSON text.
            JsonElement data = result.data;
            ((ApiCallbackJSON2) callback).doSuccess(data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
    }

    /**
     * 添加常用地址
     */
    public void addAddress(long memberId, String address, String addressDetail, double latitude, double longitude,
                           ApiCallbackJSON2 callback) {
        // latitude and longitude are double text; the result is data text.
        post(MEMBER + "addAddress", callback, "memberId", memberId, "address", address, "addressDetail", addressDetail,
                "latitude", latitude, "longitude", longitude);
    }

    /*--------------------- 设置与个人资料 ---------------------*/

    /**
     * 修改会员资料：只发送不为空的字段（姓名、车牌号、紧急联系人姓名与电话、常用目的地）
     */
    public void updateMember(String phone, String memberName, String memberCarId, String memberEcn, String memberEcp,
                             String memberUsual, ApiCallbackJSON2 callback) {
        // params drops only null arguments, so an empty string is still sent as an empty field.
        post(MEMBER + "updateMember", callback, "phone", phone, "memberName", memberName, "memberCarId", memberCarId,
                "memberEcn", memberEcn, "memberEcp", memberEcp, "memberUsual", memberUsual);
    }

    public void feedBack(String phone, String content, ApiCallbackJSON2 callback) {
        // A null content is left out of the form.
        post(MEMBER + "feedBack", callback, "phone", phone, "content", content);
    }

    /**
     * 收费标准：data为[{name, startPrice, mileagePrice, travelTimePrice}]
     */
    public void queryPriceList(long companyId, ApiCallbackJson1 callback) {
        // The price list arrives as the raw data element, and each entry's shape is the one listed
        // above.
        post(APP + "queryPriceList", callback, "companyId", companyId);
    }
}
