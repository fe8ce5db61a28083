/*
 * Shows rental car rows in a RecyclerView by overriding the hooks of MoreRecyclerView.MoreAdapter,
 * with rows supplied through setList and taps reported through OnItemClickListener. Each bound row
 * starts a Volley ImageLoader request for its picture. The holder keeps that request's container,
 * so a recycled row can cancel the old request before it starts a new one.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ZuCheBean;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.MoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ZCAdapter extends MoreRecyclerView.MoreAdapter {

    /**
     * Backing rows. The list object is created here and afterwards is only cleared or appended to,
     * so the positions given to onBindHolder index straight into it.
     */
    private List<ZuCheBean> data = new ArrayList<>();
    /**
     * One loader shared by all rows, so every picture request goes through the same RequestQueue
     * and BitmapCache.
     */
    private ImageLoader imageLoader;
    private OnItemClickListener onItemClickListener;

    private String dayStr;
    private String zuoStr;
    private Context mContext;

    public ZCAdapter(Context context) {
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        mContext = context;
        dayStr = context.getString(R.string.tian);
        zuoStr = context.getString(R.string.zuo);
    }

    /**
     * Replaces the rows when isAdd is false and appends when it is true. A null or empty list adds
     * nothing, so setList(null, false) empties the adapter. Example: with 10 rows, a 5-item list
     * gives 15 rows with isAdd true and 5 rows with isAdd false.
     */
    public void setList(List<ZuCheBean> list, boolean isAdd) {
        if (!isAdd) {
            data.clear();
        }
        if (list != null && !list.isEmpty()) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    @Override
    protected View getFootView(ViewGroup parent) {
        // Inflated with attachToRoot false, so it takes the parent's layout params without being
        // added to the parent here.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_item, parent, false);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zuche_car_list, parent, false);
        return new ZViewHolder(v);
    }

    @Override
    protected void onBindHolder(final RecyclerView.ViewHolder holder, int position) {
        final ZViewHolder viewHolder = (ZViewHolder) holder;
        final ZuCheBean bean = data.get(position);
        // The bean is captured at bind time, but the position is read at click time with
        // getAdapterPosition, which can be RecyclerView.NO_POSITION (-1) while the row is being
        // removed. The drawable passed is whatever the picture shows at that moment, possibly null
        // while it loads.
        viewHolder.ll_zuche_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), bean, viewHolder.car_picture.getDrawable());
                }
            }
        });
        viewHolder.car_brand.setText(bean.brandName);
        // Shown as type, then "/", then displacement and transmissionCase with no separator
        // between those two.
        viewHolder.type_displacement_transmissionCase.setText(bean.type + "/" + bean.displacement + bean.transmissionCase);
        viewHolder.limit.setText(bean.carNumber);
        viewHolder.setting.setText(bean.seating + zuoStr);
        viewHolder.price.setText("¥" + bean.price + "/" + dayStr);
        if (imageLoader == null) {
            RequestQueue requestQueue = Volley.newRequestQueue(mContext);
            imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        }
        // Holders are recycled, so any request still running for the previous bean is cancelled;
        // otherwise its late response could paint the old car's picture into this row.
        if (viewHolder.imageContainer != null) {
            viewHolder.imageContainer.cancelRequest();
        }
        // Clears the recycled picture so the old image does not show while the new one loads.
        viewHolder.car_picture.setImageDrawable(null);
        viewHolder.imageContainer = imageLoader.get(bean.picture, new EventImgLinsenter(viewHolder.car_picture));
    }

    @Override
    protected int getCount() {
        return data == null ? 0 : data.size();
    }

    public boolean haveData() {
        return data != null && !data.isEmpty();
    }

    private class ZViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_zuche_item;
        ImageView car_picture;
        TextView car_brand;
        TextView type_displacement_transmissionCase;
        TextView limit;
        TextView setting;
        TextView price;
        /**
         * Container of this holder's last picture request; null until the first bind.
         */
        ImageLoader.ImageContainer imageContainer;

        ZViewHolder(View itemView) {
            super(itemView);
            ll_zuche_item = (LinearLayout) itemView.findViewById(R.id.ll_zuche_item);
            car_picture = (ImageView) itemView.findViewById(R.id.car_picture);
            car_brand = (TextView) itemView.findViewById(R.id.car_brand);
            type_displacement_transmissionCase = (TextView) itemView.findViewById(R.id.type_displacement_transmissionCase);
            limit = (TextView) itemView.findViewById(R.id.limit);
            setting = (TextView) itemView.findViewById(R.id.setting);
            price = (TextView) itemView.findViewById(R.id.price);
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, ZuCheBean bean, Drawable draw);
    }

    private class EventImgLinsenter implements ImageLoader.ImageListener {
        private ImageView view;

        EventImgLinsenter(ImageView view) {
            this.view = view;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
            // Volley's ImageLoader can call onResponse with a null bitmap before the download
            // finishes, so only a real bitmap replaces the image. A cache hit arrives here at once
            // with the bitmap set.
            Bitmap bitmap = imageContainer.getBitmap();
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // On any load error the row shows the nocar placeholder.
            view.setImageResource(R.mipmap.nocar);
        }
    }
}
