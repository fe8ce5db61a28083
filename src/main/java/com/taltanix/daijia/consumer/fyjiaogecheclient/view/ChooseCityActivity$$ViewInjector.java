/*
 * Binds the two views that ChooseCityActivity shows to its fields: inject looks each one up by id
 * in the given source and casts it to the field's type, and reset clears both fields to null.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class ChooseCityActivity$$ViewInjector<T extends ChooseCityActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a field description, which names the field in the error raised when the
    // view is missing.
    view = (View) finder.findRequiredView(source, R.id.city_list, "field 'city_list'");
    target.city_list = (ExpandableListView) finder.castView(view, R.id.city_list, "field 'city_list'");
    view = (View) finder.findRequiredView(source, R.id.current_city, "field 'current_city'");
    target.current_city = (TextView) finder.castView(view, R.id.current_city, "field 'current_city'");
  }

  /**
   * Clearing the fields drops the references to the views.
   */
  @Override public void reset(T target) {
    target.city_list = null;
    target.current_city = null;
  }
}
