/*
 * Drives a RecyclerView where the user picks one or more drivers. Each row shows name, car type,
 * plate and a round avatar, and tapping a row toggles that driver's isChoose flag. The toggle
 * updates the row's ring background and tick at once, and reports driverId, zhuan_carTypeId and
 * the new state to the OnChooseDriverListener if one is set. Avatars load through a per-adapter
 * Volley ImageLoader; each holder keeps its pending request so it can be cancelled when the holder
 * is rebound.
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
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Driver;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择司机的适配器<p/>
 */
public class DriverAdapter extends RecyclerView.Adapter {

    private List<Driver> data;
    private Context context;
    private ImageLoader imageLoader;
    private OnChooseDriverListener mOnChooseDriverListener;
    public DriverAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    /**
     * Copies the given drivers into the adapter's own list, so later changes to the caller's list
     * are not seen. The Driver objects themselves are shared, so isChoose changes show up in them.
     */
    public void setList(List<Driver> drivers) {
        data.clear();
        data.addAll(drivers);
        notifyDataSetChanged();
    }

    public void setOnChooseDriverListener(OnChooseDriverListener onChooseDriverListener) {
        mOnChooseDriverListener = onChooseDriverListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout parameters come from
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_item1, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.driverName = (TextView) view.findViewById(R.id.driver_name);
        viewHolder.rlLayout = (RelativeLayout) view.findViewById(R.id.rl_layout);
        viewHolder.driverHead = (ImageView) view.findViewById(R.id.driver_head);
        viewHolder.gou = (ImageView) view.findViewById(R.id.gou);
        viewHolder.car_type = (TextView) view.findViewById(R.id.car_type);
        viewHolder.car_n = (TextView) view.findViewById(R.id.car_n);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        Driver driver = data.get(position);
        myViewHolder.driverName.setText(driver.driverName);
        myViewHolder.car_type.setText(driver.zhuan_carTypeName);
        myViewHolder.car_n.setText(driver.zhuan_carNumber);
        // Cancelling the previous request keeps the avatar of the driver this holder showed before
        // from landing on the new row.
        if (myViewHolder.imageContainer != null) {
            myViewHolder.imageContainer.cancelRequest();
        }
        // Cleared so the old avatar is not seen while the new one loads. The listener ignores null
        // bitmaps and errors, so the view stays blank until a bitmap arrives.
        myViewHolder.driverHead.setImageDrawable(null);
        myViewHolder.imageContainer = imageLoader.get(driver.driverHead, new EventImgLinsenter(myViewHolder.driverHead));
        myViewHolder.rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is independent per row: toggling one driver does not clear any other,
                // so several can be chosen at once.
                boolean isChoose = data.get(position).isChoose;
                data.get(position).isChoose = !isChoose;
                if (data.get(position).isChoose) {
                    myViewHolder.driverHead.setBackgroundResource(R.mipmap.circle1);
                    myViewHolder.gou.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.driverHead.setBackgroundResource(R.mipmap.circle2);
                    myViewHolder.gou.setVisibility(View.INVISIBLE);
                }
                if (mOnChooseDriverListener != null) {
                    // The listener gets the state after the flip, for example true when an
                    // unchosen driver is tapped.
                    mOnChooseDriverListener.OnChooseDriver(data.get(position).driverId, data.get(position).zhuan_carTypeId, data.get(position).isChoose);
                }
            }
        });
        // Applied on every bind, so a recycled holder reflects this driver's flag instead of the
        // last one it showed.
        if (data.get(position).isChoose) {
            myViewHolder.driverHead.setBackgroundResource(R.mipmap.circle1);
            myViewHolder.gou.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.driverHead.setBackgroundResource(R.mipmap.circle2);
            myViewHolder.gou.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView driverName, car_n, car_type;
        ImageView driverHead;
        ImageView gou;
        RelativeLayout rlLayout;
        ImageLoader.ImageContainer imageContainer;
        public MyViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnChooseDriverListener {
        void OnChooseDriver(long driverId, long typeId, boolean isChoose);
    }

    /**
     * Sets the round-cropped bitmap on the given view when one is present; error responses do
     * nothing.
     */
    private class EventImgLinsenter implements ImageLoader.ImageListener {
        private ImageView view;
        public EventImgLinsenter(ImageView view) {
            this.view = view;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            Bitmap bitmap = response.getBitmap();
            if (bitmap != null) {
                bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
                view.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }
}
