/*
 * Lists the member's own coupons in the item_coupon_select row layout. For each coupon it writes a
 * validity line from the rule's start and end times, adds a used or lapsed marker when one
 * applies, and shows either a discount or a money amount depending on the rule type. Texts come
 * from format strings in resources.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CouponRule;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.PersonalCoupon;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券列表（沿用优惠券选择的条目布局）
 */
public class MyCouponAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held for the format and label strings used in getView.
     */
    private Resources resources;
    private List<PersonalCoupon> coupons = new ArrayList<>();

    public MyCouponAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    public void setList(List<PersonalCoupon> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int i) {
        return coupons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return coupons.get(i).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_coupon_select, viewGroup, false);
            // Hidden only when the row is first inflated. Recycled rows keep it hidden because
            // nothing makes it visible again.
            view.findViewById(R.id.q3).setVisibility(View.GONE);
        }
        // Below, rule.type 0 shows the discount figure and any other type shows the money amount,
        // each through its own format string.
        PersonalCoupon coupon = coupons.get(i);
        CouponRule rule = coupon.couponRule;
        // Start and end are times passed to DateFormatUtils and shown as dates only.
        String start = DateFormatUtils.format(rule.start, "yyyy-MM-dd");
        TextView validity = (TextView) view.findViewById(R.id.validity);
        // An end of 0 means there is no end date, so only the "from" text is shown. Otherwise both
        // dates fill the validity template.
        validity.setText(rule.end == 0
                ? String.format(resources.getString(R.string.start_from), start)
                : String.format(resources.getString(R.string.validity_date), start, DateFormatUtils.format(rule.end, "yyyy-MM-dd")));
        // When a coupon is both used and lapsed, the used label wins, because the status test is
        // checked first.
        if (coupon.status == 1 || rule.lapsed) { // 已用（status 1）或已过期的券
            // Appending is safe for recycled rows because setText above has already replaced any
            // earlier suffix.
            validity.append(" " + resources.getString(coupon.status == 1 ? R.string.coupon_used : R.string.coupon_lapsed));
        }
        ((TextView) view.findViewById(R.id.coupon_money)).setText(rule.type == 0
                ? String.format(resources.getString(R.string.some_discount), String.valueOf(rule.discount))
                : String.format(resources.getString(R.string.some_money), String.valueOf(rule.money)));
        return view;
    }
}
