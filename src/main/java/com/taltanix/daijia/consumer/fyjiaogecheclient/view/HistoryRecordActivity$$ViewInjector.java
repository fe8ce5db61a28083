/*
 * Binds the history screen's two views by resource id onto the activity's list and noHistory
 * fields when ButterKnife injects it, and clears both references again on reset, so code using
 * those fields must run between inject and reset.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.xlist.XListView;

public class HistoryRecordActivity$$ViewInjector<T extends HistoryRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_record_xlist, "field 'list'");
    target.list = finder.castView(view, R.id.apply_record_xlist, "field 'list'");
    view = finder.findRequiredView(source, R.id.no_record_history, "field 'noHistory'");
    target.noHistory = finder.castView(view, R.id.no_record_history, "field 'noHistory'");
  }

  /**
   * Any use of list or noHistory after this, and before another inject, meets null.
   */
  @Override public void reset(T target) {
    target.list = null;
    target.noHistory = null;
  }
}
