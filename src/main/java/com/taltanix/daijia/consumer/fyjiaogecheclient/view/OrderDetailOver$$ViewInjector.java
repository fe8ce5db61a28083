/*
 * Binds the views of an OrderDetailOver screen to its fields and hooks the collect button's clicks
 * to the screen's collectDriver method. inject looks up each view by resource id inside source,
 * casts it to the field's type and stores it on target; reset later sets those same fields back to
 * null. inject must run before the screen touches any bound field, and reset undoes it. The quoted
 * description strings only feed error messages.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuListView;

/**
 * The type parameter lets one binder serve OrderDetailOver or any subclass of it, since every
 * field it writes is declared on OrderDetailOver.
 */
public class OrderDetailOver$$ViewInjector<T extends OrderDetailOver> implements ButterKnife.Injector<T> {
  /**
   * source is the object the views are searched in, for example the activity itself, while target
   * is the object whose fields receive them; both may be the same instance.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each binding is two steps: findRequiredView fails with the description if the id is absent
    // from the layout, then castView converts the view to the field's declared type and fails with
    // the same description on a type mismatch.
    view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.driver_head_photo, "field 'driverHeadPhoto'");
    target.driverHeadPhoto = finder.castView(view, R.id.driver_head_photo, "field 'driverHeadPhoto'");
    view = finder.findRequiredView(source, R.id.driver_no, "field 'driverNo'");
    target.driverNo = finder.castView(view, R.id.driver_no, "field 'driverNo'");
    view = finder.findRequiredView(source, R.id.all_pay, "field 'allPay'");
    target.allPay = finder.castView(view, R.id.all_pay, "field 'allPay'");
    view = finder.findRequiredView(source, R.id.appoint_time, "field 'appointTime'");
    target.appointTime = finder.castView(view, R.id.appoint_time, "field 'appointTime'");
    view = finder.findRequiredView(source, R.id.out_set_place, "field 'outSetPlace'");
    target.outSetPlace = finder.castView(view, R.id.out_set_place, "field 'outSetPlace'");
    view = finder.findRequiredView(source, R.id.to_place, "field 'toPlace'");
    target.toPlace = finder.castView(view, R.id.to_place, "field 'toPlace'");
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'driverPhone'");
    target.driverPhone = finder.castView(view, R.id.driver_phone, "field 'driverPhone'");
    view = finder.findRequiredView(source, R.id.order_review_1, "field 'orderReview1'");
    target.orderReview1 = finder.castView(view, R.id.order_review_1, "field 'orderReview1'");
    view = finder.findRequiredView(source, R.id.driver_star_1, "field 'driverStar1'");
    target.driverStar1 = finder.castView(view, R.id.driver_star_1, "field 'driverStar1'");
    view = finder.findRequiredView(source, R.id.driver_star_2, "field 'driverStar2'");
    target.driverStar2 = finder.castView(view, R.id.driver_star_2, "field 'driverStar2'");
    view = finder.findRequiredView(source, R.id.driver_star_3, "field 'driverStar3'");
    target.driverStar3 = finder.castView(view, R.id.driver_star_3, "field 'driverStar3'");
    view = finder.findRequiredView(source, R.id.driver_star_4, "field 'driverStar4'");
    target.driverStar4 = finder.castView(view, R.id.driver_star_4, "field 'driverStar4'");
    view = finder.findRequiredView(source, R.id.driver_star_5, "field 'driverStar5'");
    target.driverStar5 = finder.castView(view, R.id.driver_star_5, "field 'driverStar5'");
    view = finder.findRequiredView(source, R.id.review_star_1, "field 'reviewStar1'");
    target.reviewStar1 = finder.castView(view, R.id.review_star_1, "field 'reviewStar1'");
    view = finder.findRequiredView(source, R.id.review_star_2, "field 'reviewStar2'");
    target.reviewStar2 = finder.castView(view, R.id.review_star_2, "field 'reviewStar2'");
    view = finder.findRequiredView(source, R.id.review_star_3, "field 'reviewStar3'");
    target.reviewStar3 = finder.castView(view, R.id.review_star_3, "field 'reviewStar3'");
    view = finder.findRequiredView(source, R.id.review_star_4, "field 'reviewStar4'");
    target.reviewStar4 = finder.castView(view, R.id.review_star_4, "field 'reviewStar4'");
    view = finder.findRequiredView(source, R.id.review_star_5, "field 'reviewStar5'");
    target.reviewStar5 = finder.castView(view, R.id.review_star_5, "field 'reviewStar5'");
    // This view is stored as the app's SwipeMenuListView widget, so the layout must declare that
    // class for jing_list_view or the cast fails.
    view = finder.findRequiredView(source, R.id.jing_list_view, "field 'jingListView'");
    target.jingListView = finder.castView(view, R.id.jing_list_view, "field 'jingListView'");
    view = finder.findRequiredView(source, R.id.end_container, "field 'endContainer'");
    target.endContainer = finder.castView(view, R.id.end_container, "field 'endContainer'");
    // The description names both the field and the method because this one view backs two
    // bindings, so a missing id reports both of them.
    view = finder.findRequiredView(source, R.id.collect_the_driver, "field 'collectDriver' and method 'collectDriver'");
    target.collectDriver = finder.castView(view, R.id.collect_the_driver, "field 'collectDriver'");
    // The listener goes on the same view object already stored in target.collectDriver;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // dispatched, so a double tap triggers one call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is final so this anonymous listener can capture it; the view argument is not
          // used.
          target.collectDriver();
        }
      });
  }

  /**
   * Clears the same 22 fields that inject sets, so the target keeps no view references, but the
   * click listener stays attached to the button.
   */
  @Override public void reset(T target) {
    target.driverName = null;
    target.driverHeadPhoto = null;
    target.driverNo = null;
    target.allPay = null;
    target.appointTime = null;
    target.outSetPlace = null;
    target.toPlace = null;
    target.driverPhone = null;
    target.orderReview1 = null;
    target.driverStar1 = null;
    target.driverStar2 = null;
    target.driverStar3 = null;
    target.driverStar4 = null;
    target.driverStar5 = null;
    target.reviewStar1 = null;
    target.reviewStar2 = null;
    target.reviewStar3 = null;
    target.reviewStar4 = null;
    target.reviewStar5 = null;
    target.jingListView = null;
    target.endContainer = null;
    target.collectDriver = null;
  }
}
