/*
 * ButterKnife injector for MyCouponsActivity. It binds couponList to the required my_coupon_xlist
 * view and sets it back to null on reset.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class MyCouponsActivity$$ViewInjector<T extends MyCouponsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails, naming the quoted field, if the layout lacks this view.
    view = finder.findRequiredView(source, R.id.my_coupon_xlist, "field 'couponList'");
    target.couponList = finder.castView(view, R.id.my_coupon_xlist, "field 'couponList'");
  }

  @Override public void reset(T target) {
    target.couponList = null;
  }
}
