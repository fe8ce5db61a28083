/*
 * ButterKnife injector for MyOrderActivity. It binds four required views to fields whose names
 * differ from their ids: current_order_list to listView, no_scroll_service_type to
 * noScrollContainer, no_order to no_order, and zuche_order_list to zuche_List. reset sets the same
 * four fields back to null.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class MyOrderActivity$$ViewInjector<T extends MyOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails, naming the quoted field, when its id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.current_order_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.current_order_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    target.noScrollContainer = finder.castView(view, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    view = finder.findRequiredView(source, R.id.no_order, "field 'no_order'");
    target.no_order = finder.castView(view, R.id.no_order, "field 'no_order'");
    view = finder.findRequiredView(source, R.id.zuche_order_list, "field 'zuche_List'");
    target.zuche_List = finder.castView(view, R.id.zuche_order_list, "field 'zuche_List'");
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.noScrollContainer = null;
    target.no_order = null;
    target.zuche_List = null;
  }
}
