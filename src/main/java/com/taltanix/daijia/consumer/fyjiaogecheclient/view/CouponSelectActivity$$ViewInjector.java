/*
 * Binds the coupon picker's two required views by id into CouponSelectActivity and clears them
 * again. inject looks up each view with findRequiredView and casts it to the field's type. reset
 * nulls both fields.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.xlist.XListView;

public class CouponSelectActivity$$ViewInjector<T extends com.taltanix.daijia.consumer.fyjiaogecheclient.view.CouponSelectActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is found in source by its id and then cast to the field's declared type; the quoted
   * field name is what the finder reports if that step fails.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.select_complete, "field 'confirm'");
    target.confirm = (TextView) finder.castView(view, R.id.select_complete, "field 'confirm'");
    view = (View) finder.findRequiredView(source, R.id.coupon_xlist, "field 'couponList'");
    target.couponList = (XListView) finder.castView(view, R.id.coupon_xlist, "field 'couponList'");
  }

  @Override public void reset(T target) {
    target.confirm = null;
    target.couponList = null;
  }
}
