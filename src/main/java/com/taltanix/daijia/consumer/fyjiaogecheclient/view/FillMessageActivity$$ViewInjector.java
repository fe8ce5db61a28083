/*
 * ButterKnife injector for FillMessageActivity. inject looks up the name, gender, introducer and
 * confirm views by id and assigns them to the activity's fields, and reset clears those fields
 * again.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class FillMessageActivity$$ViewInjector<T extends FillMessageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and uses the quoted field
    // description in its error.
    view = finder.findRequiredView(source, R.id.fill_name, "field 'fillName'");
    target.fillName = finder.castView(view, R.id.fill_name, "field 'fillName'");
    view = finder.findRequiredView(source, R.id.fill_gender, "field 'fillGender'");
    target.fillGender = finder.castView(view, R.id.fill_gender, "field 'fillGender'");
    view = finder.findRequiredView(source, R.id.fill_introducer, "field 'fillIntroducer'");
    target.fillIntroducer = finder.castView(view, R.id.fill_introducer, "field 'fillIntroducer'");
    view = finder.findRequiredView(source, R.id.fill_confirm, "field 'fillConfirm'");
    target.fillConfirm = finder.castView(view, R.id.fill_confirm, "field 'fillConfirm'");
  }

  @Override public void reset(T target) {
    // Nulling the references lets the views be released once the target no longer needs them.
    target.fillName = null;
    target.fillGender = null;
    target.fillIntroducer = null;
    target.fillConfirm = null;
  }
}
