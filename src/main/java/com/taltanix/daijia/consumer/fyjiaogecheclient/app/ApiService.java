/*
 * Declares the POST endpoints the app calls through Retrofit, and RetrofitUtils.create builds
 * their implementation with each path appended to its endpoint. Every method returns void and
 * hands the parsed ApiResult to its Callback, so calls run asynchronously. Form-encoded methods
 * send each argument as a named field, and multipart methods send named parts.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.app;

import com.taltanix.daijia.consumer.fyjiaogecheclient.params.ApiResult;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.mime.TypedFile;

/**
 * 通过Retrofit访问的接口：应用配置、会员信息、充值和带图片的上传
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("/api/app/loadAppSetting")
    void loadAppSetting(@Field("acKey") String acKey, @Field("lat") double lat, @Field("lng") double lng,
                        @Field("companyId") Long companyId, Callback<ApiResult> callback);

    @FormUrlEncoded
    @POST("/api/member/loadMemberInfo")
    void loadMemberInfo(@Field("phone") String phone, @Field("appKey") String appKey, @Field("timestamp") String timestamp,
                        @Field("token") String token, Callback<ApiResult> callback);

    /**
     * wxPrepay and aliPrepay send the same phone, platform and money fields and differ only in
     * path.
     */
    @FormUrlEncoded
    @POST("/api/member/wxPrepay")
    void wxPrepay(@Field("phone") String phone, @Field("platform") String platform, @Field("money") Double money,
                  Callback<ApiResult> callback);

    @FormUrlEncoded
    @POST("/api/member/aliPrepay")
    void aliPrepay(@Field("phone") String phone, @Field("platform") String platform, @Field("money") Double money,
                   Callback<ApiResult> callback);

    /**
     * Sends phone as a text part and the photo file as a second part in one multipart request.
     */
    @Multipart
    @POST("/api/member/uploadPhoto")
    void uploadPhoto(@Part("phone") String phone, @Part("photo") TypedFile photo, Callback<ApiResult> callback);

    /**
     * 跑腿下单：订单字段加图片 img0、img1…
     */
    @Multipart
    @POST("/api/errand/v2/orders/createPtOrder")
    void createPtOrder(@PartMap Map<String, Object> parts, Callback<ApiResult> callback);
}
