/*
 * Binds the car chooser's views into the target activity's fields and wires the confirm button to
 * ensureCar; inject has to run before those fields are read, and reset clears the field references
 * afterwards.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class ChooseCarActivity$$ViewInjector<T extends com.taltanix.daijia.consumer.fyjiaogecheclient.view.ChooseCarActivity> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in source; the quoted text only names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.driver_recyclerView, "field 'driverRecyclerView'");
    target.driverRecyclerView = finder.castView(view, R.id.driver_recyclerView, "field 'driverRecyclerView'");
    view = finder.findRequiredView(source, R.id.car_recyclerView, "field 'carRecyclerView'");
    target.carRecyclerView = finder.castView(view, R.id.car_recyclerView, "field 'carRecyclerView'");
    view = finder.findRequiredView(source, R.id.car_total, "field 'car_total'");
    target.car_total = finder.castView(view, R.id.car_total, "field 'car_total'");
    view = finder.findRequiredView(source, R.id.ensure, "method 'ensureCar'");
    // A debouncing listener, so a burst of taps on the confirm button does not call ensureCar
    // several times.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ensureCar();
        }
      });
  }

  /**
   * Clears only the three view fields; the listener on the confirm button stays attached.
   */
  public void reset(T target) {
    target.driverRecyclerView = null;
    target.carRecyclerView = null;
    target.car_total = null;
  }
}
