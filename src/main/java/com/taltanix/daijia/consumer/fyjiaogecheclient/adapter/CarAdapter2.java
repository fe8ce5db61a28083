/*
 * Lists car types whose counts the user picks, without prices or coupons. Each row shows the name,
 * the count with a unit suffix when it is above zero, and a checked or plain image. The add button
 * and a tap on the row both add one car, but only when a listener is set and its isHandle returns
 * true, and only below 99. The subtract button lowers the count to no less than zero without
 * asking the listener. Every change is made in place on the shared CarTypeBean and reported
 * through onNumberChanged with the row's position, the new count and +1 or -1.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean.CarTypeBean;

import java.util.ArrayList;
import java.util.List;

public class CarAdapter2 extends RecyclerView.Adapter {
  private Context context;
  private ImageLoader imageLoader;
  ArrayList<CarTypeBean> data;
  /**
   * Unit suffix from resources, added only to counts above zero, e.g. 3 gives "3" plus the suffix,
   * and 0 gives "0".
   */
  private String liang;
  public CarAdapter2(Context context){
    this.context = context;
    data = new ArrayList<CarTypeBean>();
    RequestQueue requestQueue = Volley.newRequestQueue(context);
    imageLoader = new ImageLoader(requestQueue,new BitmapCache());
    liang = context.getString(R.string.liang);
  }

  public void setList(List<CarTypeBean> list){
    data.clear();
    data.addAll(list);
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated against the parent without attaching, so the row root gets the RecyclerView's
    // layout params.
    View v = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.car_itme3, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (imageLoader == null) {
      RequestQueue requestQueue = Volley.newRequestQueue(context);
      imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }
    final ViewHolder myViewHolder = (ViewHolder) holder;
    final CarTypeBean car = data.get(position);
    myViewHolder.carType.setText(car.typeName);
    String m ;
    if (car.carNumber > 0){
      m = String.valueOf(car.carNumber) + liang;
    }else{
      m = String.valueOf(car.carNumber);
    }
    myViewHolder.tv_number.setText(m);
    // The checked image marks a type with at least one car chosen; the plain image is shown
    // otherwise.
    if (car.carNumber > 0) {
      imageLoader.get(car.getCheckedImg(), new EventImgLinsenter(myViewHolder.carImg));
    } else {
      imageLoader.get(car.getImg(),  new EventImgLinsenter(myViewHolder.carImg));
    }

    //为减法按钮添加事件
    myViewHolder.sub.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Subtracting needs no listener and no isHandle approval; the listener, if set, is told
        // after the row is updated.
        if (car.carNumber > 0) {
          car.carNumber = car.carNumber - 1;
          String s ;
          if (car.carNumber > 0){
            s = String.valueOf(car.carNumber) + liang;
          }else{
            s = String.valueOf(car.carNumber);
          }
          myViewHolder.tv_number.setText(s);
          if (car.carNumber > 0) {
            imageLoader.get(car.getCheckedImg(), new EventImgLinsenter(myViewHolder.carImg));
          }else {
            imageLoader.get(car.getImg(), new EventImgLinsenter(myViewHolder.carImg));
          }
          if (mOnNumberChangedListener != null) {
            // The position is read when the click happens, not taken from bind time; the boolean
            // that onNumberChanged returns is not used.
            mOnNumberChangedListener.onNumberChanged(myViewHolder.getAdapterPosition(), car.carNumber, -1);
          }
        }
      }
    });
    myViewHolder.add.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no listener set, add clicks do nothing. isHandle can veto the increase, and a count
        // of 99 blocks it.
        if (mOnNumberChangedListener != null) {
          boolean b = mOnNumberChangedListener.isHandle();
          if (b && car.carNumber < 99) {
            car.carNumber = car.carNumber + 1;
            String s ;
            if (car.carNumber > 0){
              s = String.valueOf(car.carNumber) + liang;
            }else{
              s = String.valueOf(car.carNumber);
            }
            myViewHolder.tv_number.setText(s);
            imageLoader.get(car.getCheckedImg(), new EventImgLinsenter(myViewHolder.carImg));
            mOnNumberChangedListener.onNumberChanged(myViewHolder.getAdapterPosition(), car.carNumber, 1);
          }
        }
      }
    });
    // Tapping anywhere on the row does the same as the add button, with the same listener,
    // isHandle and 99 checks.
    myViewHolder.rl_car.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOnNumberChangedListener != null) {
          boolean b = mOnNumberChangedListener.isHandle();
          if (b && car.carNumber < 99) {
            car.carNumber = car.carNumber + 1;
            String s ;
            if (car.carNumber > 0){
              s = String.valueOf(car.carNumber) + liang;
            }else{
              s = String.valueOf(car.carNumber);
            }
            myViewHolder.tv_number.setText(s);
            imageLoader.get(car.getCheckedImg(), new EventImgLinsenter(myViewHolder.carImg));
            mOnNumberChangedListener.onNumberChanged(myViewHolder.getAdapterPosition(), car.carNumber, 1);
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
   * Looks up the row's views once, when the holder is created, so binding does no findViewById
   * calls.
   */
  private class ViewHolder extends RecyclerView.ViewHolder{
    ImageView carImg;
    TextView carType;
    ImageView add,sub;
    TextView tv_number;
    RelativeLayout rl_car;
    ViewHolder(View itemView){
      super(itemView);
      carImg = (ImageView) itemView.findViewById(R.id.car_img);
      carType = (TextView)itemView.findViewById(R.id.car_type);
      add = (ImageView)itemView.findViewById(R.id.img_add);
      sub = (ImageView)itemView.findViewById(R.id.img_sub);
      tv_number = (TextView)itemView.findViewById(R.id.tv_number);
      rl_car = (RelativeLayout)itemView.findViewById(R.id.rl_car);
    }
  }

  /**
   * isHandle is asked before each increase. In onNumberChanged, operate is 1 for an increase and
   * -1 for a decrease, and num is the count after the change.
   */
  public interface OnNumberChangedListener{
    boolean onNumberChanged(int adapterPos, int num, int operate);
    boolean isHandle();
  }

  private OnNumberChangedListener mOnNumberChangedListener;

  public void setOnNumberChangedListener(OnNumberChangedListener onNumberChangedListener) {
    this.mOnNumberChangedListener = onNumberChangedListener;
  }

  private class EventImgLinsenter implements ImageLoader.ImageListener{
    private ImageView view;
    public EventImgLinsenter(ImageView view){
      this.view = view;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
      Bitmap bitmap = imageContainer.getBitmap();
      if (bitmap!=null){
        view.setImageBitmap(bitmap);
      }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
  }
  /**
   * Returns the first car type with a count above zero whose coupon type is neither 0 nor 1, or
   * null if none matches.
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
