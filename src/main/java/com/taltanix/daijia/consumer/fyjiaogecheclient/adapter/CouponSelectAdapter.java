/*
 * Lists coupons for selection, showing each coupon's validity period and value, and marking the
 * coupon whose id was passed to setList. While binding that marked row, getView also copies its
 * id, type, discount, title and formatted amount into public static fields, which hold the
 * selection for other code to read. The statics are filled only when the matching row is actually
 * drawn, so they reflect the selection only after the list has rendered that row.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.MyCoupon;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠卷选择的适配器<p/>
 */
public class CouponSelectAdapter extends BaseAdapter {

    private List<MyCoupon> coupons;
    private List<View> allViews;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Compared against each row's couponId in getView; if no coupon matches, no row is marked and
     * the static fields keep their earlier values.
     */
    private long id;// 已选择的优惠卷id

    private static String str_start_from;//从某个时间开始
    private static String str_validity_date;//时间段
    private static String str_discount;//折扣卷描述
    private static String str_money;//现金卷描述

    //选中的qid
    public static long couponId = 0;
    //折扣CouponType=0则是折扣卷 其他则是金额卷
    public static int couponType;
    //选中优惠卷的金额描述
    public static String couponMoney;
    //折扣多少折
    public static double couponDiscount = 0;
    //选中优惠卷的标题
    public static String couponTitle;

    // 构造器
    public CouponSelectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        allViews = new ArrayList<>();
        coupons = new ArrayList<>();
        Resources resources = context.getResources();
        str_start_from = resources.getString(R.string.start_from);
        str_validity_date = resources.getString(R.string.validity_date);
        str_discount = resources.getString(R.string.some_discount);
        str_money = resources.getString(R.string.some_money);
    }

    /**
     * Keeps the caller's list and selected id, then redraws, which re-runs getView and refreshes
     * the static selection.
     */
    public void setList(List<MyCoupon> coupons, long id) {
        this.coupons = coupons;
        this.id = id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return position < coupons.size() ? coupons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coupon_select, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.dot = (ImageView) convertView.findViewById(R.id.q3);
            viewHolder.validity = (TextView) convertView.findViewById(R.id.validity);
            viewHolder.money = (TextView) convertView.findViewById(R.id.coupon_money);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        long startTime = coupons.get(position).startTime;
        long endTime = coupons.get(position).endTime;
        // An endTime of 0 is treated as open-ended, so only the start date goes into the
        // start-from pattern; otherwise both dates fill the range pattern.
        if (endTime == 0) {
            String start = DateFormatUtils.format(startTime, "yyyy-MM-dd");
            viewHolder.validity.setText(String.format(str_start_from, start));
        } else {
            String start = DateFormatUtils.format(startTime, "yyyy-MM-dd");
            String end = DateFormatUtils.format(endTime, "yyyy-MM-dd");
            viewHolder.validity.setText(String.format(str_validity_date, start, end));
        }
        // Type 0 shows the discount value and any other type shows the money value; for example, a
        // discount of 8.5 is passed as the text 8.5 into the discount pattern.
        if (coupons.get(position).couponType == 0) {
            viewHolder.money.setText(String.format(str_discount, String.valueOf(coupons.get(position).couponDiscount)));
        } else {
            viewHolder.money.setText(String.format(str_money, String.valueOf(coupons.get(position).couponMoney)));
        }

        // Reset to the unselected dot first, because a recycled row may still carry the selected
        // image from another coupon.
        viewHolder.dot.setImageResource(R.mipmap.coupon_unclick);
        if (coupons.get(position).couponId == id) {
            ((ImageView) convertView.findViewById(R.id.q3)).setImageResource(R.mipmap.coupon_onclick);
            CouponSelectAdapter.couponId = coupons.get(position).couponId;
            // The amount is always formatted with the money pattern, even for a discount coupon.
            CouponSelectAdapter.couponMoney = String.format(str_money , String.valueOf(coupons.get(position).couponMoney));
            CouponSelectAdapter.couponTitle = coupons.get(position).couponTitle;
            CouponSelectAdapter.couponType = coupons.get(position).couponType;
            CouponSelectAdapter.couponDiscount = coupons.get(position).couponDiscount;
        }
        allViews.add(convertView);
        return convertView;
    }

    final class ViewHolder {
        public ImageView dot;
        public TextView validity;
        public TextView money;
    }
}
