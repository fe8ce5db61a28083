/*
 * Implements ButterKnife's Injector contract for CommonLineActivity. inject looks up each required
 * view by id and stores it in the matching field, and reset nulls the same six fields again.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuListView;

public class CommonLineActivity$$ViewInjector<T extends CommonLineActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so every
    // one of these ids must exist in the layout the activity inflates.
    view = finder.findRequiredView(source, R.id.title_txt, "field 'title'");
    target.title = finder.castView(view, R.id.title_txt, "field 'title'");
    view = finder.findRequiredView(source, R.id.add_new_line, "field 'add_new_line'");
    target.add_new_line = finder.castView(view, R.id.add_new_line, "field 'add_new_line'");
    view = finder.findRequiredView(source, R.id.list_destination, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_destination, "field 'listView'");
    view = finder.findRequiredView(source, R.id.add_new_des, "field 'addNewDes'");
    target.addNewDes = finder.castView(view, R.id.add_new_des, "field 'addNewDes'");
    // The no_address view goes into noLine, so the activity reuses the destination layout's empty
    // notice for its routes.
    view = finder.findRequiredView(source, R.id.no_address, "field 'noLine'");
    target.noLine = finder.castView(view, R.id.no_address, "field 'noLine'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  /**
   * Drops each view reference so the target no longer holds the views; the set must match the six
   * fields bound in inject.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.add_new_line = null;
    target.listView = null;
    target.addNewDes = null;
    target.noLine = null;
    target.content = null;
  }
}
