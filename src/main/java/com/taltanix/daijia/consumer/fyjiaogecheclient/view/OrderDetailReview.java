/*
 * Shows the rating screen for a finished order and sends the passenger's star rating and comment
 * to the back end. onCreate takes the order from the intent, or fetches it by id and type from a
 * per-type endpoint, and then initView fills in the driver details. The fetch callbacks and the
 * save-driver callbacks post Messages to a handler, which shows toasts, closes the screen or calls
 * initView. The order's type (0 to 4) picks the fetch endpoint in onCreate, which fields initView
 * shows, and which presenter upload method onClick calls.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ShenBuOrder;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.OrderDetailPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.OrderDetailViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * 评价
 */
public class OrderDetailReview extends BaseActivity implements OrderDetailViewInterface, View.OnClickListener{

    @InjectView(R.id.driver_name)
    TextView driverName;
    @InjectView(R.id.driver_no)
    TextView driverNo;
    @InjectView(R.id.car_number)
    TextView carNumber;
    @InjectView(R.id.review_rating_bar)
    RatingBar ratingBar;
    @InjectView(R.id.txt_review)
    TextView review;
    @InjectView(R.id.edit_review)
    EditText editReview;
    @InjectView(R.id.upload_review)
    Button uploadReview;
    @InjectView(R.id.driver_photo)
    ImageView driverPhoto;
    @InjectView(R.id.collect_the_driver)
    Button collectDriver;

    private ImageLoader imageLoader;
    private ShenBuOrder order;
    /**
     * Holds the current star value. It is set to 5.0 in initView and then follows the rating bar,
     * and a value of 0 blocks upload.
     */
    private double ratingLevel;
    OrderDetailPresenter presenter;
    /**
     * Comment text sent with the upload. It is cleared on every rating change and re-read from
     * editReview when the upload button is pressed.
     */
    private String eva;

    /**
     * The handler is built with the activity, so its callback runs on that thread's looper.
     * Message what values: 0 only shows obj as a toast (save-driver results), 1 means the order
     * loaded (hide the spinner, then build the view), 2 means the load failed (hide the spinner,
     * toast obj, then close the screen).
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    String message = (String)msg.obj;
                    ToastUtil.showMessage(OrderDetailReview.this,message);
                    break;
                case 1:
                    hideLoading(OrderDetailReview.this);
                    initView();
                    break;
                case 2:
                    hideLoading(OrderDetailReview.this);
                    String ms = (String)msg.obj;
                    ToastUtil.showMessage(OrderDetailReview.this,ms);
                    finishActivity();
                    break;
            }
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        ButterKnife.inject(this);

        presenter = new OrderDetailPresenter(this,this);

        imageLoader = new ImageLoader(Volley.newRequestQueue(this),new BitmapCache());
        // An order passed in the intent is shown directly. Without one, the screen is built only
        // after findOne finishes.
        order = getIntent().getParcelableExtra("order");
        if (order == null){
            // Both extras default to 0, so a missing orderType is treated as type 0. A type
            // outside 0–4 starts no request and leaves the views unfilled.
            long orderId = getIntent().getLongExtra("orderId",0);
            final int orderType = getIntent().getIntExtra("orderType",0);
            if (orderType == 0){
                //代驾
                findOne("http://api-one.example/api/daijia/findOne?",orderId,orderType);
            }else if (orderType == 1){
                //专车
                findOne("http://api-two.example/zhuanche/api/orders/v4up/findOneV4up?",orderId,orderType);
            }else if (orderType == 2){
                //货运
                findOne("http://api-one.example/api/freight/findByOrderId?",orderId,orderType);
            }else if (orderType == 3){
                //跑腿
                findOne("http://api-one.example/api/errand/v2/orders/findOne?",orderId,orderType);
            }else if (orderType == 4){
                //跨城专线
                findOne("http://api-two.example/zhuanxian/api/order/findByOrderId?",orderId,orderType);
            }
        }else
            initView();

        editReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When Utils.isEmoji reports the new text as true, the text is cut back to what
                // came before the edit start, and the cursor is put there. For example, typing an
                // emoji after "ab" (start 2) leaves "ab" with the cursor at 2.
                if(Utils.isEmoji(s.toString())){
                    editReview.setText(s.toString().substring(0, start));
                    // 	把光标设置到内容末尾
                    editReview.setSelection(start);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }

    /**
     * Shows the spinner, then parses the returned JSON into a ShenBuOrder. The type is stamped
     * onto the order because initView, onClick and collect all branch on getType(). Success and
     * failure results go through the handler, not to the views directly.
     */
    private void findOne(String urlHost, long orderId, final int type) {
        showLoading(this);
        Api.getInstance().findOne(urlHost, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                order = gson.fromJson(data, ShenBuOrder.class);
                order.setType(type);

                handler.sendEmptyMessage(1);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = message;
                handler.sendMessage(msg);

            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    private void initView() {
        // An order that already has a review only shows a notice and closes the screen. The else
        // branch reads order fields without a null check, so it expects an order to be loaded.
        if (order != null && order.review){
            Toast.makeText(this, getString(R.string.yi_pinjia), Toast.LENGTH_SHORT).show();
            finish();
        }else {
            loadPhoto();
            driverName.setText(order.employName);
            // Type 1 puts the car name in the driverNo row, shows the plate and shows the
            // save-driver button. Every other type shows the employee number and hides the plate,
            // and type 0 also hides the driverNo row.
            if (order.getType() != 1){
                driverNo.setText(order.employNo);
                carNumber.setVisibility(View.GONE);
            }else {
                driverNo.setText(order.carName);
                carNumber.setVisibility(View.VISIBLE);
                carNumber.setText(order.carNumber);
                collectDriver.setVisibility(View.VISIBLE);
            }
            if(order.getType() == 0)driverNo.setVisibility(View.GONE);
            collectDriver.setOnClickListener(this);
            uploadReview.setOnClickListener(this);
            // setRating runs before the listener is attached, so it does not call the listener.
            // ratingLevel is therefore set to the same 5.0 by hand.
            ratingBar.setRating(5);
            ratingLevel = 5.0;
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                    ratingLevel = rating;
                    // Maps the stars to a label. From 0.5 to 3.0 it shows common, above 3.0 up to
                    // 4.0 it shows satisfaction, exactly 0 shows a "*" prompt to rate, and
                    // anything above 4.0 shows very_good. For example, 3.5 shows satisfaction.
                    if (ratingLevel <= 3.0 && ratingLevel >= 0.5){
                        review.setText(getResources().getString(R.string.common));
                    }else if (ratingLevel > 3.0 && ratingLevel <= 4.0){
                        review.setText(getResources().getString(R.string.satisfaction));
                    }else if(ratingLevel == 0){
                        review.setText("*"+getResources().getString(R.string.start_rate));
                    }else {
                        review.setText(getResources().getString(R.string.very_good));
                    }
                    resetTxtBackGround();
                    resetTxtColor();

                    eva = "";
                }
            });
        }

    }

    private void loadPhoto() {
        // With a blank photo URL no request is made, and driverPhoto keeps its layout image.
        if (StringUtils.isNotBlank(order.employPhoto)){
            imageLoader.get(order.employPhoto,new ImageLoadListener(driverPhoto){
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    Bitmap bitmap = imageContainer.getBitmap();
                    // A null bitmap (for example, a Volley response that arrives before the image
                    // is ready) shows the default head image. A real bitmap is cropped to a round
                    // image with 60 passed as the size argument.
                    if (bitmap != null){
                        bitmap = Utils.getCroppedRoundBitmap(bitmap,60);
                        imageView.setImageBitmap(bitmap);
                    }else {
                        imageView.setImageResource(R.mipmap.list_img_head);
                    }

                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    imageView.setImageResource(R.mipmap.list_img_head);
                }
            });
        }
    }

    private void resetTxtColor() {
    }

    private void resetTxtBackGround() {
        if (ratingLevel <= 3.0){
            Drawable draw=getResources().getDrawable(R.mipmap.bad);
            draw.setBounds(0, 0, draw.getMinimumWidth(),draw.getMinimumHeight());
        }else {
            Drawable draw=getResources().getDrawable(R.mipmap.good);
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == uploadReview){
            // A rating of 0 only shows a prompt to rate, and nothing is uploaded.
            if(ratingLevel == 0){
                ToastUtil.showMessage(this,getResources().getString(R.string.start_rate));
                return;
            }
            eva = editReview.getText().toString();
            // Types 0 to 2 identify the order by order.id, while types 3 and 4 use order.orderId.
            // Type 0 also sends employId and the phone number stored in preferences, or "" if none
            // is stored.
            if (order.getType() == 1){
                presenter.uploadZhuancheReview(order.id, ratingLevel, eva);
            }else if(order.getType() == 0){
                presenter.uploadDaijiaReview(order.employId, getMyPreferences().getString("phone", ""), order.id, ratingLevel, eva);
            }else if(order.getType() == 2){
                presenter.uploadFreightReview(order.id, ratingLevel, eva);
            }else if(order.getType() == 3){
                presenter.uploadPaotuiReview(order.orderId, ratingLevel, eva);
            }else if(order.getType() == 4){
                presenter.uploadZhuanxianReview(order.orderId, ratingLevel, eva);
            }
        }
        if (v == collectDriver){
            collect();
        }
    }

    /**
     * Called through OrderDetailViewInterface, for example by the presenter, to close this screen.
     */
    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void showDriver(double lat, double lng, String place) {

    }

    @Override
    public void showShare(String url) {

    }

    private void collect() {
        // The passenger id comes from the app's preferences ("memberID", default 0). The type
        // string starts as "daijia" and changes only for types 1 to 3.
        Long passengerId = App.me().getSharedPreferences().getLong("memberID",0);
        String type = "daijia";
        if (order.getType() == 0){
            type = "daijia";
        }else if (order.getType() == 1){
            type = "zhuanche";
        }else if (order.getType() == 2){
            type = "freight";
        }else if (order.getType() == 3){
            type = "paotui";
        }
        // Success, error and connection failure all post what=0, so each one only shows a toast
        // and the screen stays open.
        Api.getInstance().addUsuallyEmploy(order.employId, passengerId, type, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Message message = new Message();
                message.what = 0;
                message.obj = OrderDetailReview.this.getResources().getString(R.string.collect_success);
                OrderDetailReview.this.handler.sendMessage(message);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = message;
                OrderDetailReview.this.handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message message = new Message();
                message.what = 0;
                message.obj = OrderDetailReview.this.getResources().getString(R.string.conn_error);
                OrderDetailReview.this.handler.sendMessage(message);
            }
        });
    }

}
