/*
 * Binds each view of the one-key order screen to its field in OneKeyOrderActivity and clears those
 * fields again. inject looks up every id in source through the ButterKnife finder, which fails on
 * a missing id, then casts the view to the field's widget type. reset nulls the same twelve fields
 * so the activity stops holding views. The activity's onCreate calls ButterKnife.inject(this), so
 * inject runs before any bound field is read.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * T is bounded by OneKeyOrderActivity so inject can assign its package-visible view fields
 * directly.
 */
public class OneKeyOrderActivity$$ViewInjector<T extends OneKeyOrderActivity> implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source) {
		// One scratch variable is reused: each pair of calls finds a view by id and then casts it
		// into the target field.
		View view;
        // The quoted description only labels errors, naming the field when the id is missing or
        // the cast fails.
        view = (View) finder.findRequiredView(source, R.id.number, "field 'number'");
        target.number = (TextView) finder.castView(view,  R.id.number, "field 'number'");
        view = (View) finder.findRequiredView(source, R.id.subtract, "field 'subtract'");
        target.subtract = (ImageButton) finder.castView(view,  R.id.subtract, "field 'subtract'");
        view = (View) finder.findRequiredView(source, R.id.add, "field 'add'");
        target.add = (ImageButton) finder.castView(view,  R.id.add, "field 'add'");
        view = (View) finder.findRequiredView(source, R.id.onekey_order, "field 'onekey_order'");
        target.onekey_order = (Button) finder.castView(view,  R.id.onekey_order, "field 'onekey_order'");
        view = (View) finder.findRequiredView(source, R.id.rel_order_phone, "field 'rel_order_phone'");
        target.rel_order_phone = (RelativeLayout) finder.castView(view,  R.id.rel_order_phone, "field 'rel_order_phone'");
        view = (View) finder.findRequiredView(source, R.id.edit_order_phone, "field 'edit_order_phone'");
        target.edit_order_phone = (EditText) finder.castView(view,  R.id.edit_order_phone, "field 'edit_order_phone'");
        // Field relDestination is bound to id edit_destination, so a lookup error names
        // relDestination, not the id.
        view = (View) finder.findRequiredView(source, R.id.edit_destination, "field 'relDestination'");
        target.relDestination = (RelativeLayout) finder.castView(view,  R.id.edit_destination, "field 'relDestination'");
        // As above, relAppointTime comes from id edit_appoint_time.
        view = (View) finder.findRequiredView(source, R.id.edit_appoint_time, "field 'relAppointTime'");
        target.relAppointTime = (RelativeLayout) finder.castView(view,  R.id.edit_appoint_time, "field 'relAppointTime'");
        view = (View) finder.findRequiredView(source, R.id.one_key_appoint_time, "field 'one_key_appoint_time'");
        target.one_key_appoint_time = (TextView) finder.castView(view,  R.id.one_key_appoint_time, "field 'one_key_appoint_time'");
        view = (View) finder.findRequiredView(source, R.id.destination_detail, "field 'destination_detail'");
        target.destination_detail = (TextView) finder.castView(view,  R.id.destination_detail, "field 'destination_detail'");
        view = (View) finder.findRequiredView(source, R.id.select_coupons, "field 'select_coupons'");
        target.select_coupons = (RelativeLayout) finder.castView(view,  R.id.select_coupons, "field 'select_coupons'");
        view = (View) finder.findRequiredView(source, R.id.coupon_txt, "field 'coupon_txt'");
        target.coupon_txt = (TextView) finder.castView(view,  R.id.coupon_txt, "field 'coupon_txt'");
	}

	@Override
	public void reset(T target) {
        // Clears the fields in the same order inject fills them, one for each bound view.
        target.number = null;
        target.subtract = null;
        target.add = null;
        target.onekey_order = null;
        target.rel_order_phone = null;
        target.edit_order_phone = null;
        target.relDestination = null;
        target.relAppointTime = null;
        target.one_key_appoint_time = null;
        target.destination_detail = null;
        target.select_coupons = null;
        target.coupon_txt = null;
	}
}
