/*
 * Binds the PersonalCenter activity's layout views to its fields and routes the driver entry's
 * click to the activity's myDriver method. reset later clears those fields again. inject looks up
 * each view in the source by resource id and casts it to the target field's type, so the layout
 * must contain every listed id. reset undoes inject by nulling every field inject filled. The
 * activity calls inject after setting its content view, which is what lets the lookups find the
 * views.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class PersonalCenter$$ViewInjector<T extends PersonalCenter> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines first finds a view that must exist, failing with the quoted description in
   * the error if the id is absent, and then casts it to the field's declared type. Several field
   * names differ from their ids: for example, p_center_balance fills balance and current_phone
   * fills phone. When renaming, search by id rather than by field name.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_tuiguang, "field 'my_tuiguang'");
    target.my_tuiguang = finder.castView(view, R.id.my_tuiguang, "field 'my_tuiguang'");
    view = finder.findRequiredView(source, R.id.backAction, "field 'backAction'");
    target.backAction = finder.castView(view, R.id.backAction, "field 'backAction'");
    view = finder.findRequiredView(source, R.id.my_account, "field 'my_account'");
    target.my_account = finder.castView(view, R.id.my_account, "field 'my_account'");
    view = finder.findRequiredView(source, R.id.my_coupons, "field 'my_coupons'");
    target.my_coupons = finder.castView(view, R.id.my_coupons, "field 'my_coupons'");
    view = finder.findRequiredView(source, R.id.recharge, "field 'recharge'");
    target.recharge = finder.castView(view, R.id.recharge, "field 'recharge'");
    view = finder.findRequiredView(source, R.id.invoice_apply, "field 'invoice_apply'");
    target.invoice_apply = finder.castView(view, R.id.invoice_apply, "field 'invoice_apply'");
    view = finder.findRequiredView(source, R.id.vip_apply, "field 'vip_apply'");
    target.vip_apply = finder.castView(view, R.id.vip_apply, "field 'vip_apply'");
    view = finder.findRequiredView(source, R.id.history_order, "field 'history_order'");
    target.history_order = finder.castView(view, R.id.history_order, "field 'history_order'");
    view = finder.findRequiredView(source, R.id.to_order_list, "field 'to_order_list'");
    target.to_order_list = finder.castView(view, R.id.to_order_list, "field 'to_order_list'");
    view = finder.findRequiredView(source, R.id.message_notification, "field 'message_notification'");
    target.message_notification = finder.castView(view, R.id.message_notification, "field 'message_notification'");
    view = finder.findRequiredView(source, R.id.set_up, "field 'set_up'");
    target.set_up = finder.castView(view, R.id.set_up, "field 'set_up'");
    view = finder.findRequiredView(source, R.id.p_center_balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.p_center_balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.p_center_coupon, "field 'coupon'");
    target.coupon = finder.castView(view, R.id.p_center_coupon, "field 'coupon'");
    view = finder.findRequiredView(source, R.id.p_center_head, "field 'headPhoto'");
    target.headPhoto = finder.castView(view, R.id.p_center_head, "field 'headPhoto'");
    view = finder.findRequiredView(source, R.id.p_center_huiyuan, "field 'customerType'");
    target.customerType = finder.castView(view, R.id.p_center_huiyuan, "field 'customerType'");
    view = finder.findRequiredView(source, R.id.p_center_name, "field 'nameAndGender'");
    target.nameAndGender = finder.castView(view, R.id.p_center_name, "field 'nameAndGender'");
    view = finder.findRequiredView(source, R.id.accumulative_km, "field 'accumulativeKm'");
    target.accumulativeKm = finder.castView(view, R.id.accumulative_km, "field 'accumulativeKm'");
    view = finder.findRequiredView(source, R.id.current_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.current_phone, "field 'phone'");
    // The driver entry is the only view here that also gets a click binding. Its description names
    // both the field and the method because both depend on this one id.
    view = finder.findRequiredView(source, R.id.my_driver, "field 'myDriver' and method 'myDriver'");
    target.myDriver = finder.castView(view, R.id.my_driver, "field 'myDriver'");
    // The debouncing listener ignores a repeat tap that arrives before the main thread has run the
    // re-enable it posts after the previous tap. This guards against one rapid double tap starting
    // CollectDriverActivity twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.myDriver();
        }
      });
  }

  /**
   * Sets every field that inject assigned back to null, in the same order, so the target no longer
   * refers to the old views. inject must run again before those fields are used.
   */
  @Override public void reset(T target) {
    target.my_tuiguang = null;
    target.backAction = null;
    target.my_account = null;
    target.my_coupons = null;
    target.recharge = null;
    target.invoice_apply = null;
    target.vip_apply = null;
    target.history_order = null;
    target.to_order_list = null;
    target.message_notification = null;
    target.set_up = null;
    target.balance = null;
    target.coupon = null;
    target.headPhoto = null;
    target.customerType = null;
    target.nameAndGender = null;
    target.accumulativeKm = null;
    target.phone = null;
    target.myDriver = null;
  }
}
