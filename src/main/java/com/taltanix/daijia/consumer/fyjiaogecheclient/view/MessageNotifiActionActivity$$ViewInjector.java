/*
 * Binds the notice screen's two views, the xListView list and the no_msg label, onto
 * MessageNotifiActionActivity by id, and reset clears both fields; a layout lacking either id
 * makes inject throw.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class MessageNotifiActionActivity$$ViewInjector<T extends MessageNotifiActionActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.message_xlist, "field 'xListView'");
        target.xListView = finder.castView(view, R.id.message_xlist, "field 'xListView'");
        view = finder.findRequiredView(source, R.id.no_msg, "field 'no_msg'");
        target.no_msg = finder.castView(view, R.id.no_msg, "field 'no_msg'");
      }

  @Override public void reset(T target) {
    target.xListView = null;
    target.no_msg = null;
  }
}
