/*
 * Looks up each review-screen view in the inflated layout by its id and stores it in the matching
 * field of an OrderDetailReview, so the activity can use the widgets right after
 * ButterKnife.inject(this) in onCreate. inject fills all nine fields, and reset sets the same nine
 * back to null.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class OrderDetailReview$$ViewInjector<T extends OrderDetailReview> implements ButterKnife.Injector<T> {
  /**
   * Each binding first finds the view by id, throwing when it is absent, then casts it to the
   * field's type. The quoted "field '…'" text is the label shown in the error, so a missing or
   * wrongly typed view stops the activity at inject time instead of failing later as a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.driver_no, "field 'driverNo'");
    target.driverNo = finder.castView(view, R.id.driver_no, "field 'driverNo'");
    view = finder.findRequiredView(source, R.id.car_number, "field 'carNumber'");
    target.carNumber = finder.castView(view, R.id.car_number, "field 'carNumber'");
    view = finder.findRequiredView(source, R.id.review_rating_bar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.review_rating_bar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.txt_review, "field 'review'");
    target.review = finder.castView(view, R.id.txt_review, "field 'review'");
    view = finder.findRequiredView(source, R.id.edit_review, "field 'editReview'");
    target.editReview = finder.castView(view, R.id.edit_review, "field 'editReview'");
    view = finder.findRequiredView(source, R.id.upload_review, "field 'uploadReview'");
    target.uploadReview = finder.castView(view, R.id.upload_review, "field 'uploadReview'");
    view = finder.findRequiredView(source, R.id.driver_photo, "field 'driverPhoto'");
    target.driverPhoto = finder.castView(view, R.id.driver_photo, "field 'driverPhoto'");
    view = finder.findRequiredView(source, R.id.collect_the_driver, "field 'collectDriver'");
    target.collectDriver = finder.castView(view, R.id.collect_the_driver, "field 'collectDriver'");
  }

  /**
   * Clears every field that inject set, so the target stops holding references to the old layout's
   * views.
   */
  @Override public void reset(T target) {
    target.driverName = null;
    target.driverNo = null;
    target.carNumber = null;
    target.ratingBar = null;
    target.review = null;
    target.editReview = null;
    target.uploadReview = null;
    target.driverPhoto = null;
    target.collectDriver = null;
  }
}
