/*
 * Presents one order's detail actions to an OrderDetailViewInterface: cancelling, reviewing and
 * urging orders of several kinds, fetching a driver's location, and fetching a share-trip URL,
 * each through a call on the Api singleton. Every request method builds an anonymous Api callback
 * that does no view work itself. The callback packs the outcome into a Message with a what code
 * and posts it to the shared handler. The handler's switch maps each code to view calls, so the
 * codes set in the callbacks and the cases in the switch must stay in step. Request methods that
 * show a loading indicator rely on the handler's success or failure case to hide it.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.OrderDetailViewInterface;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailPresenter extends BasePresenter {
    /**
     * View that receives every result. It is called directly only for showLoading at the start of
     * a request; every other call goes through the handler.
     */
    OrderDetailViewInterface interFace;
    /**
     * Passed back into each view call and used to look up string resources, including the
     * conn_error text that callbacks send when the connection fails.
     */
    private Context context;

    public OrderDetailPresenter(Context mContext,OrderDetailViewInterface viewInterface){
        this.context=mContext;
        this.interFace=viewInterface;
    }

    /**
     * Created as a field initializer with no Looper argument, so it is bound to the Looper of the
     * thread that constructs the presenter. Every handleMessage run happens on that thread,
     * whatever thread the Api callbacks use. It reads interFace and context only when a message
     * arrives, which is after the constructor has set them.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes come in pairs per action: 0/1 for cancel, 2/3 for review, 5/6 for urge and 7/8
            // for driver location, with 9 for the share URL. A code with no matching case is
            // ignored.
            switch (msg.what){
                // Cancel succeeded: the loading indicator is hidden before the fixed
                // cancel_succeed text is shown, then viewFinish ends the detail view.
                case 0:
                    interFace.hideLoading(context);
                    interFace.showMessage(context,context.getResources().getString(R.string.cancel_succeed));
                    interFace.viewFinish();
                    break;
                // Cancel failed: msg.obj holds either the server's error code string or the
                // conn_error text. String.valueOf turns a null obj into the text "null" instead of
                // throwing.
                case 1:
                    interFace.hideLoading(context);
                    interFace.showMessage(context, String.valueOf(msg.obj));
                    break;
                // Review succeeded: the same hide, message and finish sequence as a cancel, using
                // the evaluate_success text.
                case 2:
                    interFace.hideLoading(context);
                    interFace.showMessage(context,context.getResources().getString(R.string.evaluate_success));
                    interFace.viewFinish();
                    break;
                case 3:
                    interFace.hideLoading(context);
                    interFace.showMessage(context, String.valueOf(msg.obj));
                    break;
                case 4:
                    interFace.hideLoading(context);
                    interFace.showMessage(context, String.valueOf(msg.obj));
                    break;
                // Urge succeeded: unlike cases 0 and 2 there is no viewFinish call, so the detail
                // view stays open.
                case 5:
                    interFace.hideLoading(context);
                    interFace.showMessage(context,context.getResources().getString(R.string.urge_order_succeed));
                    break;
                case 6:
                    interFace.hideLoading(context);
                    interFace.showMessage(context, String.valueOf(msg.obj));
                    break;
                // Location result from one of the four driver-place methods. The cast assumes
                // msg.obj is a Bundle, which holds for every code-7 message sent here. Loading is
                // not hidden because the location methods never show it.
                case 7:
                    Bundle bundle= (Bundle) msg.obj;
                    // The 0 defaults apply only when a key is absent. The senders always put lat,
                    // lng and address, and they substitute 0 themselves for missing JSON fields.
                    double lat=bundle.getDouble("lat",0);
                    double lng=bundle.getDouble("lng",0);
                    String place =bundle.getString("address");
                    interFace.showDriver(lat,lng,place);
                    break;
                // Location failure shows text only; no hideLoading call is needed, for the same
                // reason as in case 7.
                case 8:
                    interFace.showMessage(context, String.valueOf(msg.obj));
                    break;
                // msg.obj is the share URL string taken from the response's data field.
                case 9:
                    interFace.showShare((String) msg.obj);
                    break;
            }

            // Returning false lets Handler go on to its own handleMessage, which this Handler does
            // not override, so each message is acted on only here.
            return false;
        }
    });

    /**
     * 取消转车订单
     */
    public void cancelZhuancheOrder(long orderId,String operator,String cause) {
        // The loading indicator shown here is hidden later by case 0 or case 1.
        interFace.showLoading(context);
        // The response body is ignored: any doSuccess counts as a cancellation and is reported
        // with code 0.
        Api.getInstance().cancelZhuancheOrder(orderId, operator, cause, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String code) {
                // Server errors and connection errors share code 1 and differ only in the text
                // carried in obj: the server's code here, the conn_error resource in connErr.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = code;
                handler.sendMessage(msg);

            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 取消转限单
     */
    public void canceZhuanxianOrder(long orderId,String cause,long passengerId,String passengerName,String passengerPhone){
        interFace.showLoading(context);
        // Besides the cause, this cancel forwards the passenger id, name and phone in the same
        // order they were received.
        Api.getInstance().cancelZhuanxinaOrder(orderId,cause,passengerId,passengerName,passengerPhone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String code) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 取消代驾订单
     * @param orderId
     */
    public void canceDaijialOrder(long orderId,String cause){
        interFace.showLoading(context);
        // Same outcome mapping as the other cancels: success becomes code 0 and any error becomes
        // code 1.
        Api.getInstance().cancelDaijiaOrder(orderId,cause,new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String code) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 取消货运订单
     * @param orderId
     */
    public void canceFreightOrder(long orderId,String cause){
        interFace.showLoading(context);
        // Uses ApiCallbackJson1, whose doSuccess receives a parsed JsonElement rather than a
        // String. The element is never read.
        Api.getInstance().freightCancel(orderId,cause,new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String code) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     *取消跑腿订单
     */
    public void updatePaotuiStatus(long orderId, String action, String operation, String cancelReason) {
        interFace.showLoading(context);
        // Action and operation are passed through unchanged, but success always posts code 0. The
        // view therefore shows cancel_succeed and finishes for any status update sent through this
        // method.
        Api.getInstance().paotuiUpdateStatus(orderId, action, operation, cancelReason, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String code) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 评价
     * @param orderId
     * @param stars
     * @param reviewWords
     */
    public void uploadZhuancheReview(long orderId,double stars,String reviewWords){
        interFace.showLoading(context);
        // Reviews post 2 on success and 3 on any failure. stars is forwarded as given, with no
        // range check here.
        Api.getInstance().uploadZhuancheReview(orderId, stars, reviewWords, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void doError(String code) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    public void uploadZhuanxianReview(long orderId,double stars,String reviewWords){
        interFace.showLoading(context);
        Api.getInstance().uploadZhuanxianReview(orderId, stars, reviewWords, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void doError(String code) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 评价货运订单
     */
    public void uploadFreightReview(long orderId,double stars,String reviewWords){
        interFace.showLoading(context);
        // freightReview takes reviewWords before stars, the reverse of this method's own
        // parameters, so the two arguments are swapped in this call.
        Api.getInstance().freightReview(orderId, reviewWords, stars, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void doError(String code) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);

            }
        });
    }

    /**
     * 评价跑腿订单
     */
    public void uploadPaotuiReview(long orderId,double stars,String reviewWords){
        interFace.showLoading(context);
        // paotuiReview also takes reviewWords before stars. The outcome uses the same 2/3 codes as
        // the other reviews.
        Api.getInstance().paotuiReview(orderId,reviewWords,stars,new Api.ApiCallbackJson1(){

            @Override
            public void doSuccess(JsonElement data) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void doError(String code) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Besides the order, this review names an employee id and an operator. The Api call takes
     * operator first and employId second, unlike this method's own parameter order.
     */
    public void uploadDaijiaReview(long employId,String operator,long orderId,double stars,String reviewWords){
        interFace.showLoading(context);
        Api.getInstance().uploadDaijiaReview(operator,employId, orderId,stars, reviewWords, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void doError(String code) {

                Message msg = new Message();
                msg.what = 3;
                msg.obj = code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);

            }
        });
    }

    /**
     * 获取代驾司机位置
     * @param employId
     */
    public void getDriverPlace(long employId){
        // No loading indicator is shown here, and the outcome goes to codes 7 and 8, neither of
        // which touches loading.
        Api.getInstance().getDriverPlace(employId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                LogUtil.e("datadata",data);
                try {
                    // new JSONObject throws JSONException if data is not a JSON object. The catch
                    // only prints the trace, so in that case no message is posted and the view
                    // gets neither a location nor an error.
                    JSONObject jb=new JSONObject(data);
                    Bundle bundle=new Bundle();
                    // optString and optDouble do not throw on a missing field, and absent lat or
                    // lng become 0. Example: {"place":"A","lat":30.5} gives address A, lat 30.5
                    // and lng 0, so case 7 calls showDriver(30.5, 0.0, "A").
                    bundle.putString("address",jb.optString("place"));
                    bundle.putDouble("lat",jb.optDouble("lat",0));
                    bundle.putDouble("lng",jb.optDouble("lng",0));
                    Message msg=new Message();
                    msg.what=7;
                    msg.obj=bundle;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The error code text goes to code 8 and is shown as a message with no loading change.
            @Override
            public void doError(String code) {
                LogUtil.e("datadata",code);
                Message msg=new Message();
                msg.what=8;
                msg.obj=code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg=new Message();
                msg.what=8;
                msg.obj=context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取跑腿司机位置
     * @param employId
     */
    public void getPtDriverPlace(long employId){
        // Same flow as getDriverPlace; only the Api method and the JSON field names differ.
        Api.getInstance().getPtDriverPlace(employId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                LogUtil.e("datadata",data);
                try {
                    JSONObject jb=new JSONObject(data);
                    Bundle bundle=new Bundle();
                    // This response names its fields employAddress, employLat and employLng. They
                    // are renamed to the address, lat and lng keys that case 7 reads.
                    bundle.putString("address",jb.optString("employAddress"));
                    bundle.putDouble("lat",jb.optDouble("employLat",0));
                    bundle.putDouble("lng",jb.optDouble("employLng",0));
                    Message msg=new Message();
                    msg.what=7;
                    msg.obj=bundle;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doError(String code) {
                LogUtil.e("datadata",code);
                Message msg=new Message();
                msg.what=8;
                msg.obj=code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg=new Message();
                msg.what=8;
                msg.obj=context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取转限司机位置
     * @param employId
     */
    public void getZxDriverPlace(long employId){
        Api.getInstance().getZxDriverPlace(employId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                LogUtil.e("datadata",data);
                try {
                    JSONObject jb=new JSONObject(data);
                    Bundle bundle=new Bundle();
                    bundle.putString("address",jb.optString("place"));
                    // Coordinates come from latitude and longitude here. Example:
                    // {"place":"B","latitude":22.1,"longitude":113.9} becomes showDriver(22.1,
                    // 113.9, "B").
                    bundle.putDouble("lat",jb.optDouble("latitude",0));
                    bundle.putDouble("lng",jb.optDouble("longitude",0));
                    Message msg=new Message();
                    msg.what=7;
                    msg.obj=bundle;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doError(String code) {
                LogUtil.e("datadata",code);
                Message msg=new Message();
                msg.what=8;
                msg.obj=code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg=new Message();
                msg.what=8;
                msg.obj=context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取货运司机位置
     * @param employId
     */
    public void getFreightDriverPlace(long employId){
        Api.getInstance().getFreightDriverPlace(employId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                LogUtil.e("datadata",data);
                try {
                    JSONObject jb=new JSONObject(data);
                    Bundle bundle=new Bundle();
                    bundle.putString("address",jb.optString("place"));
                    // JSON keys are case-sensitive, so only the capitalized Lat and Lng are read
                    // here. A response that used lowercase lat would map to 0.
                    bundle.putDouble("lat",jb.optDouble("Lat",0));
                    bundle.putDouble("lng",jb.optDouble("Lng",0));
                    Message msg=new Message();
                    msg.what=7;
                    msg.obj=bundle;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doError(String code) {
                LogUtil.e("datadata",code);
                Message msg=new Message();
                msg.what=8;
                msg.obj=code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg=new Message();
                msg.what=8;
                msg.obj=context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     *转车催一催
     */
    public void cuiyicui(long orderId){
        interFace.showLoading(context);
        // Urges post 5 on success, which keeps the view open, and 6 on any failure.
        Api.getInstance().cuiyicui(orderId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(5);
            }

            @Override
            public void doError(String code) {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 代驾催一催
     */
    public void cuiyicuiDaijia(long orderId){
        interFace.showLoading(context);
        // Same 5/6 mapping as cuiyicui, through the cuiyicuiDaijia Api method.
        Api.getInstance().cuiyicuiDaijia(orderId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(5);
            }

            @Override
            public void doError(String code) {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**货运催一催*/
    public void cuiyicuiFreight(long orderId){
        interFace.showLoading(context);
        // This is the Json1 callback variant; its JsonElement payload is ignored and only the
        // outcome is reported.
        Api.getInstance().freightReminder(orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                handler.sendEmptyMessage(5);
            }

            @Override
            public void doError(String code) {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 跑腿催一催
     */
    public void cuiyicuiPaotui(long orderId){
        interFace.showLoading(context);
        // Same 5/6 mapping, through paotuiReminder.
        Api.getInstance().paotuiReminder(orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                handler.sendEmptyMessage(5);
            }

            @Override
            public void doError(String code) {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 转限催一催
     */
    public void cuiyicuiZhuanxian(long orderId){
        interFace.showLoading(context);
        // Same 5/6 mapping, through ZhuanXianReminder.
        Api.getInstance().ZhuanXianReminder(orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                handler.sendEmptyMessage(5);
            }

            @Override
            public void doError(String code) {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = code;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * 获取分享行程的url
     */
    public void getShareLineUrl(long oderId){
        // Like the location methods, this shows no loading indicator, so no handler case needs to
        // hide one.
        Api.getInstance().getShareLine(oderId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    JSONObject jsonObject=new JSONObject(data);
                    // The URL is the top-level data field of the response. A missing field gives
                    // optString's default rather than an exception, and that default still reaches
                    // showShare through code 9.
                    String url=jsonObject.optString("data");
                    Message msg =new Message();
                    msg.what=9;
                    msg.obj=url;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are only logged. Nothing is posted, so showShare is not called and the view
            // receives no message.
            @Override
            public void doError(String code) {
                LogUtil.e("TAG","网络连接错误");
            }

            @Override
            public void connErr() {
                LogUtil.e("TAG","网络连接失败");
            }
        });
    }
}
