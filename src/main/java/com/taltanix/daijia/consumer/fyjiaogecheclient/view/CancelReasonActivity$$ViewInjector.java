/*
 * Binds the seven views of the cancel-reason screen to the matching fields of a
 * CancelReasonActivity and clears them again. inject looks up each id in source through the
 * ButterKnife Finder and casts it to the field's type, and reset nulls the same fields so the
 * activity no longer holds the views.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class CancelReasonActivity$$ViewInjector<T extends CancelReasonActivity>
    implements ButterKnife.Injector<T> {
  /**
   * Each id is looked up with findRequiredView, so a layout missing any of the seven ids makes
   * injection fail at that id rather than leave a null field; the string names the field in that
   * error.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_cancel_1, "field 'cancelReason1'");
    target.cancelReason1 = finder.castView(view, R.id.txt_cancel_1, "field 'cancelReason1'");
    view = finder.findRequiredView(source, R.id.txt_cancel_2, "field 'cancelReason2'");
    target.cancelReason2 = finder.castView(view, R.id.txt_cancel_2, "field 'cancelReason2'");
    view = finder.findRequiredView(source, R.id.txt_cancel_3, "field 'cancelReason3'");
    target.cancelReason3 = finder.castView(view, R.id.txt_cancel_3, "field 'cancelReason3'");
    view = finder.findRequiredView(source, R.id.txt_cancel_4, "field 'cancelReason4'");
    target.cancelReason4 = finder.castView(view, R.id.txt_cancel_4, "field 'cancelReason4'");
    view = finder.findRequiredView(source, R.id.ensure_cancel, "field 'ensureCancel'");
    target.ensureCancel = finder.castView(view, R.id.ensure_cancel, "field 'ensureCancel'");
    view = finder.findRequiredView(source, R.id.cancel_cancel, "field 'cancelCancel'");
    target.cancelCancel = finder.castView(view, R.id.cancel_cancel, "field 'cancelCancel'");
    view = finder.findRequiredView(source, R.id.edit_cancel, "field 'editCancel'");
    target.editCancel = finder.castView(view, R.id.edit_cancel, "field 'editCancel'");
  }

  /**
   * Clears exactly the fields set by inject, in the same order.
   */
  @Override public void reset(T target) {
    target.cancelReason1 = null;
    target.cancelReason2 = null;
    target.cancelReason3 = null;
    target.cancelReason4 = null;
    target.ensureCancel = null;
    target.cancelCancel = null;
    target.editCancel = null;
  }
}
