/*
 * Binds the four view fields of CollectDriverActivity to views in its layout and clears them
 * again. inject looks up each required id in source through finder and casts the view to the
 * field's type, and reset sets the same fields back to null. ButterKnife.inject on the activity
 * runs inject, so the fields can be used only after that call.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuListView;

public class CollectDriverActivity$$ViewInjector<T extends com.taltanix.daijia.consumer.fyjiaogecheclient.view.CollectDriverActivity>
    implements butterknife.ButterKnife.Injector<T> {
  @Override
  public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the finder's error message if the id is absent or the view
    // has a different type.
    view = finder.findRequiredView(source, R.id.list_driver, "field 'listView'");
    target.listView = (SwipeMenuListView) finder.castView(view, R.id.list_driver, "field 'listView'");
    view = finder.findRequiredView(source, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    target.noScrollContainer = (LinearLayout) finder.castView(view, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    view = finder.findRequiredView(source, R.id.begin_menu, "field 'beginMenu'");
    target.beginMenu = (ImageView) finder.castView(view, R.id.begin_menu, "field 'beginMenu'");
    view = finder.findRequiredView(source, R.id.no_collect_driver, "field 'noCollectDriver'");
    target.noCollectDriver = (TextView) finder.castView(view, R.id.no_collect_driver, "field 'noCollectDriver'");
  }

  @Override
  public void reset(T target) {
    // Reset undoes inject, so afterwards the activity's view fields hold no references to the
    // layout's views.
    target.listView = null;
    target.noScrollContainer = null;
    target.beginMenu = null;
    target.noCollectDriver = null;
  }
}
