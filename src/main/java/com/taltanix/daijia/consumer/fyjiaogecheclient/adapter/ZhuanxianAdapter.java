/*
 * Binds CityLine routes to rows built from item_routeline, showing the start and end city and
 * address plus three prices. Taps on the three price areas and on the title are passed as row
 * positions to an OnCityLineClickListener. The title goes to the same callback as the pinche area.
 * setData replaces the whole list.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CityLine;

import java.util.ArrayList;
import java.util.List;

public class ZhuanxianAdapter extends RecyclerView.Adapter<ZhuanxianAdapter.ViewHolder> {

    public Context context;
    /**
     * Public and also returned by getList, so callers can change it directly. Such changes show
     * only after the caller runs a notify method.
     */
    public ArrayList<CityLine> beans;
    private OnCityLineClickListener mOnCityLineClickListener;

    public ZhuanxianAdapter(Context context) {
        this.context = context;
        beans = new ArrayList<>();
    }

    public ArrayList<CityLine> getList() {
        return beans;
    }

    /**
     * Must be set before rows are bound, because onBindViewHolder attaches click handlers only
     * when a listener is present. Rows bound earlier have no handlers until they are rebound.
     */
    public void setOnCityLineClickListener(OnCityLineClickListener onCityLineClickListener) {
        mOnCityLineClickListener = onCityLineClickListener;
    }

    /**
     * Copies the given items into the existing list rather than keeping the caller's list. A null
     * argument makes addAll throw NullPointerException after the list has already been cleared.
     */
    public void setData(List<CityLine> beans) {
        this.beans.clear();
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }
    public boolean isNoData(){
        return beans.isEmpty();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_routeline, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        final CityLine bean = beans.get(i);
        holder.startPlace.setText(bean.startCity);
        holder.endPlace.setText(bean.endCity);
        holder.startAddr.setText(bean.startAddress);
        holder.endAddr.setText(bean.endAddress);
        // Prices are shown through String.valueOf, unformatted and without a currency sign.
        holder.pincheMoney.setText(String.valueOf(bean.pincheMoney));
        holder.baocheMoney.setText(String.valueOf(bean.baocheMoney));
        holder.jihuoMoney.setText(String.valueOf(bean.jihuoMoney));
        if (mOnCityLineClickListener!=null){
            holder.ll_jihuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays correct after items move. It
                    // can be RecyclerView.NO_POSITION while the row is being removed.
                    mOnCityLineClickListener.onJiHuoClick(holder.getAdapterPosition());
                }
            });
            holder.ll_pinche.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCityLineClickListener.onPinCheClick(holder.getAdapterPosition());
                }
            });
            holder.ll_baoche.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCityLineClickListener.onBaoCheClick(holder.getAdapterPosition());
                }
            });
            // The title row fires the pinche callback, the same as a tap on ll_pinche.
            holder.rl_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCityLineClickListener.onPinCheClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public interface OnCityLineClickListener {
        void onPinCheClick(int pos);

        void onBaoCheClick(int pos);

        void onJiHuoClick(int pos);
    }

    /**
     * Static, so it holds no reference to the adapter. The views are looked up once per inflated
     * row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView startPlace;
        private TextView endPlace;
        private TextView pincheMoney;
        private TextView baocheMoney;
        private TextView jihuoMoney;
        private LinearLayout ll_pinche;
        private LinearLayout ll_baoche;
        private LinearLayout ll_jihuo;
        private TextView startAddr;
        private TextView endAddr;
        private RelativeLayout rl_title;


        public ViewHolder(View itemView) {
            super(itemView);
            startPlace = (TextView) itemView.findViewById(R.id.start_city);
            endPlace = (TextView) itemView.findViewById(R.id.end_city);
            pincheMoney = (TextView) itemView.findViewById(R.id.pinche_money);
            baocheMoney = (TextView) itemView.findViewById(R.id.baoche_money);
            jihuoMoney = (TextView) itemView.findViewById(R.id.jihuo_money);
            ll_pinche = (LinearLayout) itemView.findViewById(R.id.ll_pinche);
            ll_baoche = (LinearLayout) itemView.findViewById(R.id.ll_baoche);
            ll_jihuo = (LinearLayout) itemView.findViewById(R.id.ll_jihuo);
            startAddr = (TextView) itemView.findViewById(R.id.start_addr);
            endAddr = (TextView) itemView.findViewById(R.id.end_addr);
            rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_title);
        }
    }

}
