/*
 * Lists car types for ordering, one row each, with a name, a chosen count, a subtotal after any
 * coupon and a coupon label. The plus and minus buttons change carNumber directly on the
 * CarTypeBean held in the adapter's list and redraw only that row, reporting each change to
 * OnNumberChangedListener. The coupon area and subtotal area pass clicks to their listeners only
 * while the count is above zero. jianMoney computes the per-type coupon reduction used by the row
 * subtotal, getMoney and getJianMoney, so the totals match what the rows show. setEmployId keeps a
 * comma-separated list of driver ids on the matching car type.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean.CarTypeBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CarAdapter extends RecyclerView.Adapter {
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Owned by the adapter: setList copies elements into it, and getList returns this same
     * instance, so callers see and can change the live beans.
     */
    ArrayList<CarTypeBean> data;

    public CarAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
        // Each adapter builds its own Volley request queue and image loader, with BitmapCache as
        // the in-memory cache.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the RecyclerView does not supply layout params for the row
        // root.
        View view = View.inflate(context, R.layout.car_itme2, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        myViewHolder.carImg = (ImageView) view.findViewById(R.id.car_img);
        myViewHolder.carType = (TextView) view.findViewById(R.id.car_type);
        myViewHolder.add = (ImageView) view.findViewById(R.id.img_add);
        myViewHolder.sub = (ImageView) view.findViewById(R.id.img_sub);
        myViewHolder.tv_number = (TextView) view.findViewById(R.id.tv_number);
        myViewHolder.yuan = (TextView) view.findViewById(R.id.yuan);
        myViewHolder.couponLL = (LinearLayout) view.findViewById(R.id.coupon);
        myViewHolder.coupon_tv = (TextView) view.findViewById(R.id.coupon_tv);
        myViewHolder.no_tv = (TextView) view.findViewById(R.id.no_tv);
        myViewHolder.ll1 = (LinearLayout) view.findViewById(R.id.ll1);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (imageLoader == null) {
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        }
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The listeners below capture this bean and change it in place; it is the same object held
        // in data, so getMoney and getJianMoney see clicks without a rebind.
        final CarTypeBean car = data.get(position);
        myViewHolder.carType.setText(car.typeName);
        //为添加按钮添加事件
        myViewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit here. The listener is called before the row is updated,
                // and it receives coupon_tv so that it can change the coupon label.
                car.carNumber = car.carNumber + 1;
                if (mOnNumberChangedListener != null) {
                    mOnNumberChangedListener.onNumberAdd(car, myViewHolder.coupon_tv);
                }
                myViewHolder.tv_number.setText(String.valueOf(car.carNumber));
                if (car.carNumber > 0) {
                    imageLoader.get(car.getCheckedImg(), new EventImgLinsenter(myViewHolder.carImg));
                    // The subtotal is count times unit price minus one reduction for the whole
                    // type, not one per car; e.g. 3 cars at 100 with a type 1 coupon of 30 give
                    // 300 - 30 = 270, shown as "270.0".
                    double des = jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
                    DecimalFormat df = new DecimalFormat("0.0");
                    myViewHolder.yuan.setText(df.format(car.carNumber * car.money - des));

                    myViewHolder.no_tv.setVisibility(View.GONE);
                } else {
                    imageLoader.get(car.getImg(), new EventImgLinsenter(myViewHolder.carImg));
                    myViewHolder.yuan.setText(String.valueOf(0));
                    myViewHolder.no_tv.setVisibility(View.VISIBLE);
                }

            }
        });
        //为减法按钮添加事件
        myViewHolder.sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks at zero are ignored, so the count never goes negative. Unlike add, the
                // listener is called only after the row is updated.
                if (car.carNumber > 0) {
                    car.carNumber = car.carNumber - 1;
                    myViewHolder.tv_number.setText(String.valueOf(car.carNumber));
                    if (car.carNumber > 0) {
                        imageLoader.get(car.getCheckedImg(), new EventImgLinsenter(myViewHolder.carImg));
                        double des = jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
                        DecimalFormat df = new DecimalFormat("0.0");
                        myViewHolder.yuan.setText((df.format(car.carNumber * car.money - des)));
                        myViewHolder.no_tv.setVisibility(View.GONE);
                    } else {
                        imageLoader.get(car.getImg(), new EventImgLinsenter(myViewHolder.carImg));
                        myViewHolder.yuan.setText(String.valueOf(0));
                        myViewHolder.no_tv.setVisibility(View.VISIBLE);
                    }
                    if (mOnNumberChangedListener != null) {
                        mOnNumberChangedListener.onNumberSub(car, myViewHolder.coupon_tv);
                    }
                }
            }
        });
        //设置优惠劵
        myViewHolder.couponLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (car.carNumber > 0) {
                    if (mOnCouponClickListener != null) {
                        // -1 is passed when the car type has no coupon of type 0 or 1; otherwise
                        // the bean's couponId is passed.
                        long id = -1;
                        if (car.couponType == 0 || car.couponType == 1)
                            id = car.couponId;
                        // position is the value captured when the row was bound.
                        mOnCouponClickListener.onCouponClick(position, myViewHolder.coupon_tv, id, myViewHolder.yuan);
                    }
                }
            }
        });
        myViewHolder.tv_number.setText(String.valueOf(car.carNumber));
        // A recycled holder may still have a request pending from its previous car; cancelling it
        // and clearing the image stops a late response from showing the wrong car.
        if (myViewHolder.imageContainer != null) {
            myViewHolder.imageContainer.cancelRequest();
        }
        myViewHolder.carImg.setImageDrawable(null);
        if (car.carNumber > 0) {
            // The returned container is stored so the next bind of this holder can cancel it.
            myViewHolder.imageContainer = imageLoader.get(car.getCheckedImg(), new EventImgLinsenter(myViewHolder.carImg));
            //有优惠劵就减钱
            double des = jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);

            DecimalFormat df = new DecimalFormat("0.0");
            myViewHolder.yuan.setText(df.format(car.carNumber * car.money - des));
            myViewHolder.no_tv.setVisibility(View.GONE);
        } else {
            myViewHolder.imageContainer = imageLoader.get(car.getImg(), new EventImgLinsenter(myViewHolder.carImg));
            myViewHolder.yuan.setText(String.valueOf(0));
            myViewHolder.no_tv.setVisibility(View.VISIBLE);
        }
        //优惠劵
        if (car.couponType == 0) { //打折卷
            myViewHolder.coupon_tv.setText(context.getResources().getString(R.string.use) + car.couponDiscount + context.getResources().getString(R.string.price));
        } else if (car.couponType == 1) { //抵用卷(抵用金额)
            myViewHolder.coupon_tv.setText(context.getResources().getString(R.string.use) + car.couponMoney + context.getResources().getString(R.string.price2));
        } else {
            myViewHolder.coupon_tv.setText(context.getResources().getString(R.string.no_coupon));
        }

        // 小计事件
        myViewHolder.ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (car.carNumber > 0) {
                    if (mOnPriceClickListener != null) {
                        mOnPriceClickListener.onPriceClick(v, position);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The incoming list's elements are copied into the existing list, but the beans themselves are
     * shared with the caller. list must not be null.
     */
    public void setList(List<CarTypeBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<CarTypeBean> getList() {
        return data;
    }

    /**
     * Fields are filled in onCreateViewHolder. imageContainer holds the last image request made in
     * onBindViewHolder so that a rebind can cancel it.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView carImg;
        TextView carType;
        ImageView add;
        ImageView sub;
        TextView tv_number;
        TextView yuan;//价格
        LinearLayout couponLL;//优惠劵
        TextView coupon_tv;
        TextView no_tv;
        LinearLayout ll1;
        ImageLoader.ImageContainer imageContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private OnCouponClickListener mOnCouponClickListener;

    public void setonCouponClickListener(OnCouponClickListener onCouponClickListener) {
        mOnCouponClickListener = onCouponClickListener;
    }

    public interface OnCouponClickListener {
        void onCouponClick(int adapterPos, TextView textView, long couponId, TextView price);
    }

    public interface OnNumberChangedListener {

        void onNumberAdd(CarTypeBean car, TextView couponId);

        void onNumberSub(CarTypeBean car, TextView couponId);
    }

    private OnNumberChangedListener mOnNumberChangedListener;

    public void setOnNumberChangedListener(OnNumberChangedListener onNumberChangedListener) {
        this.mOnNumberChangedListener = onNumberChangedListener;
    }

    public interface OnPriceClickListener {
        void onPriceClick(View view, int pos);
    }

    public OnPriceClickListener mOnPriceClickListener;

    public void setOnPriceClickListener(OnPriceClickListener onPriceClickListener) {
        this.mOnPriceClickListener = onPriceClickListener;
    }

    private class EventImgLinsenter implements ImageLoader.ImageListener {
        private ImageView view;

        public EventImgLinsenter(ImageView view) {
            this.view = view;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
            Bitmap bitmap = imageContainer.getBitmap();
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {

        }
    }

    /**
     * Returns the reduction for one car type, converted by Utils.toLong; cash is the unit price.
     * For type 0, couponDiscount is in tenths: the price after the discount is
     * cash*couponDiscount*0.1, rounded to one decimal, and the reduction is cash minus that, e.g.
     * 200 at 8 gives 160.0 and a reduction of 40. For type 1 the reduction is couponMoney, capped
     * at cash when the coupon covers the whole price, e.g. 50 with an 80 coupon gives 50. Any
     * other type, or a zero discount, gives 0.
     */
    public long jianMoney(int type, double couponDiscount, double couponMoney, double cash) {
        double jianmian;
        long jianmianMoney = 0;//优惠的钱
        // US symbols make the formatted text use '.' as the decimal point, so Double.parseDouble
        // reads it back whatever the device locale.
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        if (type == 0) {//打折卷
            if (couponDiscount != 0) {
                jianmian = Double.parseDouble(df.format(cash * couponDiscount * 0.1));
                jianmianMoney = Utils.toLong(cash - jianmian);

                Log.e("CarAdapter", "jianmian:" + jianmian + "jianmianMoney:" + jianmianMoney);
            }
        } else if (type == 1) {//抵用卷
            jianmian = Double.parseDouble(df.format(cash - couponMoney));
            jianmianMoney = Utils.toLong(couponMoney);
            if (jianmian <= 0) {
                jianmianMoney = Utils.toLong(cash);
            }
        }
        return jianmianMoney;
    }

    /**
     * 计算总费用
     */
    public double getMoney() {
        // Adds the same subtotal as each row shows, count*price minus jianMoney; types with a
        // count of zero add nothing.
        double m = 0;
        if (data != null) {
            for (CarTypeBean car : data) {
                if (car.carNumber > 0) {
                    double des = jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
                    m += (car.carNumber * car.money - des);
                }
            }
        }
        return m;
    }

    /**
     * 计算优惠减少多少金额
     */
    public double getJianMoney() {
        // Adds only the jianMoney reductions of types with a count above zero, so getMoney plus
        // this equals the undiscounted total of chosen cars.
        double m = 0;
        if (data != null) {
            for (CarTypeBean car : data) {
                if (car.carNumber > 0) {
                    double des = jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
                    m += (des);
                }
            }
        }
        return m;
    }

    /**
     * 修改关联的司机列表
     *
     * @param driverId       司机id
     * @param zhuan_carTypeId 车型id
     * @param isChoose       选中状态
     */
    public void setEmployId(long driverId, long zhuan_carTypeId, boolean isChoose) {
        if (driverId == 0 || zhuan_carTypeId == 0) {
            return;
        }
        if (isChoose) { // 选中状态

            for (CarTypeBean car : data) {
                if (car.typeId == zhuan_carTypeId) { // 同一个车型
                    if (car.employIds == null) {
                        car.employIds = String.valueOf(driverId);
                    } else {
                        String employIds = car.employIds;
                        String s = employIds + "," + String.valueOf(driverId);
                        car.employIds = s;
                    }
                    return;
                }

            }
        } else { //未被选中
            for (CarTypeBean car : data) {
                if (car.typeId == zhuan_carTypeId) { // 同一个车型
                    if (car.employIds != null) {
                        String employIds = car.employIds;
                        String[] temp = employIds.split(",");
                        if (temp.length <= 1) {
                            car.employIds = null;
                            return;
                        } else {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (String id : temp) {
                                if (!String.valueOf(driverId).equals(id)) {
                                    stringBuilder.append(id);
                                    stringBuilder.append(",");
                                }
                            }
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            car.employIds = stringBuilder.toString();
                        }
                    }
                    return;
                }

            }
        }

    }

    /**
     * Returns the first car type with a count above zero whose coupon type is neither 0 nor 1,
     * meaning it was chosen without a coupon, or null if there is none.
     */
    public CarTypeBean getNoCouponCar() {
        for (CarTypeBean car : data) {
            if (car.carNumber > 0 && car.couponType != 0 && car.couponType != 1) {
                return car;
            }
        }
        return null;
    }
}
