/*
 * Binds the invoice form's five views onto InvoiceApplyActivity's fields by resource id: the
 * amount input, history link, remark input, submit button and maximum amount text. It nulls them
 * again on reset. Each lookup is required, so a missing id throws during inject and names the
 * field.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class InvoiceApplyActivity$$ViewInjector<T extends InvoiceApplyActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_money, "field 'edit_money'");
    target.edit_money = finder.castView(view, R.id.edit_money, "field 'edit_money'");
    view = finder.findRequiredView(source, R.id.to_history_record, "field 'to_history_record'");
    target.to_history_record = finder.castView(view, R.id.to_history_record, "field 'to_history_record'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.btn_to_invoice, "field 'btn_to_invoice'");
    target.btn_to_invoice = finder.castView(view, R.id.btn_to_invoice, "field 'btn_to_invoice'");
    view = finder.findRequiredView(source, R.id.max_money, "field 'max_money'");
    target.max_money = finder.castView(view, R.id.max_money, "field 'max_money'");
  }

  /**
   * Clears exactly the five fields that inject sets, so the two lists must change together.
   */
  @Override public void reset(T target) {
    target.edit_money = null;
    target.to_history_record = null;
    target.remark = null;
    target.btn_to_invoice = null;
    target.max_money = null;
  }
}
