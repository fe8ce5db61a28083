/*
 * Binds the fourteen required views of the driver detail screen by id into DriverDetailActivity's
 * fields and clears them again. inject handles each field in two steps: findRequiredView locates
 * the view in source, then castView converts it to the field's declared type. Both steps carry the
 * field name for error reporting. reset sets every one of the fourteen fields back to null.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.xlist.XListView;

public class DriverDetailActivity$$ViewInjector<T extends com.taltanix.daijia.consumer.fyjiaogecheclient.view.DriverDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * The binding order follows the field declarations in DriverDetailActivity. Any id missing from
   * the inflated layout fails at its own lookup, so the fields after it stay unbound.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.driver_detail_head, "field 'headPhoto'");
    target.headPhoto = (ImageView) finder.castView(view, R.id.driver_detail_head, "field 'headPhoto'");
    view = (View) finder.findRequiredView(source, R.id.driver_detail_name, "field 'driverName'");
    target.driverName = (TextView) finder.castView(view, R.id.driver_detail_name, "field 'driverName'");
    view = (View) finder.findRequiredView(source, R.id.driver_detail_customer_eva, "field 'customerEva'");
    // The reviews list is bound as an XListView so the activity can drive its refresh and
    // load-more callbacks.
    target.customerEva = (XListView) finder.castView(view, R.id.driver_detail_customer_eva, "field 'customerEva'");
    view = (View) finder.findRequiredView(source, R.id.driver_detail_daijiacishu, "field 'daijiacishu'");
    target.daijiacishu = (TextView) finder.castView(view, R.id.driver_detail_daijiacishu, "field 'daijiacishu'");
    view = (View) finder.findRequiredView(source, R.id.driver_detail_distance, "field 'distance'");
    target.distance = (TextView) finder.castView(view, R.id.driver_detail_distance, "field 'distance'");
    view = (View) finder.findRequiredView(source, R.id.driver_detail_jialing, "field 'jialing'");
    target.jialing = (TextView) finder.castView(view, R.id.driver_detail_jialing, "field 'jialing'");
    // The five star images are bound in order start1 to start5. showDriverBasic indexes them as an
    // array from 0 to 4 to draw the rating.
    view = (View) finder.findRequiredView(source, R.id.driver_detail_start_1, "field 'start1'");
    target.start1 = (ImageView) finder.castView(view, R.id.driver_detail_start_1, "field 'start1'");
    view = (View) finder.findRequiredView(source, R.id.driver_detail_start_2, "field 'start2'");
    target.start2 = (ImageView) finder.castView(view, R.id.driver_detail_start_2, "field 'start2'");
    view = (View) finder.findRequiredView(source, R.id.driver_detail_start_3, "field 'start3'");
    target.start3 = (ImageView) finder.castView(view, R.id.driver_detail_start_3, "field 'start3'");
    view = (View) finder.findRequiredView(source, R.id.driver_detail_start_4, "field 'start4'");
    target.start4 = (ImageView) finder.castView(view, R.id.driver_detail_start_4, "field 'start4'");
    view = (View) finder.findRequiredView(source, R.id.driver_detail_start_5, "field 'start5'");
    target.start5 = (ImageView) finder.castView(view, R.id.driver_detail_start_5, "field 'start5'");
    view = (View) finder.findRequiredView(source, R.id.driver_detail_ordered_now, "field 'orderNow'");
    // The order button is the only view bound as a Button; the activity attaches its order click
    // to it.
    target.orderNow = (Button) finder.castView(view, R.id.driver_detail_ordered_now, "field 'orderNow'");
    view = (View) finder.findRequiredView(source, R.id.driver_detail_coupon_money, "field 'coupon_txt'");
    target.coupon_txt = (TextView) finder.castView(view, R.id.driver_detail_coupon_money, "field 'coupon_txt'");
    view = (View) finder.findRequiredView(source, R.id.driver_detail_total_eva, "field 'totalEva'");
    target.totalEva = (TextView) finder.castView(view, R.id.driver_detail_total_eva, "field 'totalEva'");
  }

  /**
   * Nulling every field drops the activity's references to the views. Any later use of those
   * fields before inject runs again would find null.
   */
  @Override public void reset(T target) {
    target.headPhoto = null;
    target.driverName = null;
    target.customerEva = null;
    target.daijiacishu = null;
    target.distance = null;
    target.jialing = null;
    target.start1 = null;
    target.start2 = null;
    target.start3 = null;
    target.start4 = null;
    target.start5 = null;
    target.orderNow = null;
    target.coupon_txt = null;
    target.totalEva = null;
  }
}
