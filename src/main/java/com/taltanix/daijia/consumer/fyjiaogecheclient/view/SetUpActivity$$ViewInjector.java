/*
 * Binds SetUpActivity's view fields to the views in its layout and clears them again. inject
 * resolves each resource id against source through the ButterKnife finder, casts the found view to
 * the field's declared type and stores it on the target. reset sets the same twelve fields back to
 * null so the target no longer refers to those views.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class SetUpActivity$$ViewInjector<T extends com.taltanix.daijia.consumer.fyjiaogecheclient.view.SetUpActivity>
    implements ButterKnife.Injector<T> {
  /**
   * Every field goes through the same two steps. findRequiredView looks the id up in source and
   * fails with the quoted field description if the view is missing, so a layout lacking any of
   * these ids stops injection at that point. castView then converts the found view to the field's
   * type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.service_price, "field 'service_prvice'");
    target.service_prvice = finder.castView(view, R.id.service_price, "field 'service_prvice'");
    view = finder.findRequiredView(source, R.id.share_friends, "field 'share_friends'");
    target.share_friends = finder.castView(view, R.id.share_friends, "field 'share_friends'");
    view = finder.findRequiredView(source, R.id.feedback, "field 'feedback'");
    target.feedback = finder.castView(view, R.id.feedback, "field 'feedback'");
    view = finder.findRequiredView(source, R.id.about_us, "field 'about_us'");
    target.about_us = finder.castView(view, R.id.about_us, "field 'about_us'");
    view = finder.findRequiredView(source, R.id.driving_agreement, "field 'driving_agreement'");
    target.driving_agreement = finder.castView(view, R.id.driving_agreement, "field 'driving_agreement'");
    view = finder.findRequiredView(source, R.id.service_hotline, "field 'service_hotline'");
    target.service_hotline = finder.castView(view, R.id.service_hotline, "field 'service_hotline'");
    view = finder.findRequiredView(source, R.id.change_language, "field 'change_language'");
    target.change_language = finder.castView(view, R.id.change_language, "field 'change_language'");
    view = finder.findRequiredView(source, R.id.new_versions, "field 'new_versions'");
    target.new_versions = finder.castView(view, R.id.new_versions, "field 'new_versions'");
    view = finder.findRequiredView(source, R.id.exit, "field 'exit'");
    target.exit = finder.castView(view, R.id.exit, "field 'exit'");
    view = finder.findRequiredView(source, R.id.service_phone, "field 'hotline_txt'");
    target.hotline_txt = finder.castView(view, R.id.service_phone, "field 'hotline_txt'");
    view = finder.findRequiredView(source, R.id.tx_new_versions, "field 'tx_new_versions'");
    target.tx_new_versions = finder.castView(view, R.id.tx_new_versions, "field 'tx_new_versions'");
    // rootView is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = view;
  }

  /**
   * Clears exactly the fields inject set, in the same order.
   */
  @Override public void reset(T target) {
    target.service_prvice = null;
    target.share_friends = null;
    target.feedback = null;
    target.about_us = null;
    target.driving_agreement = null;
    target.service_hotline = null;
    target.change_language = null;
    target.new_versions = null;
    target.exit = null;
    target.hotline_txt = null;
    target.tx_new_versions = null;
    target.rootView = null;
  }
}
