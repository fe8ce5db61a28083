/*
 * Binds the views of AddLineActivity's layout to its fields and clears them again, in the form
 * ButterKnife's injector interface expects.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuListView;

/**
 * The bound on T lets this injector serve AddLineActivity and any subclass, writing the
 * package-private fields directly because it sits in the same package.
 */
public class AddLineActivity$$ViewInjector<T extends AddLineActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines looks up a view by id inside source, which fails with an error naming the
   * quoted field if the id is absent. It then casts the view to the field's declared type and
   * assigns it. This means every one of the ten ids must exist in the layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start_rel, "field 'startRel'");
    target.startRel = finder.castView(view, R.id.start_rel, "field 'startRel'");
    view = finder.findRequiredView(source, R.id.start_place, "field 'startPlace'");
    target.startPlace = finder.castView(view, R.id.start_place, "field 'startPlace'");
    view = finder.findRequiredView(source, R.id.start_phone, "field 'startPhone'");
    target.startPhone = finder.castView(view, R.id.start_phone, "field 'startPhone'");
    view = finder.findRequiredView(source, R.id.end_rel, "field 'endRel'");
    target.endRel = finder.castView(view, R.id.end_rel, "field 'endRel'");
    view = finder.findRequiredView(source, R.id.end_place, "field 'endPlace'");
    target.endPlace = finder.castView(view, R.id.end_place, "field 'endPlace'");
    view = finder.findRequiredView(source, R.id.end_phone, "field 'endPhone'");
    target.endPhone = finder.castView(view, R.id.end_phone, "field 'endPhone'");
    view = finder.findRequiredView(source, R.id.jing_list, "field 'jingList'");
    target.jingList = finder.castView(view, R.id.jing_list, "field 'jingList'");
    view = finder.findRequiredView(source, R.id.add_jing_txt, "field 'addJingTxt'");
    target.addJingTxt = finder.castView(view, R.id.add_jing_txt, "field 'addJingTxt'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.line_name, "field 'line_name'");
    target.line_name = finder.castView(view, R.id.line_name, "field 'line_name'");
  }

  /**
   * Sets every field that inject assigned back to null so the target stops referencing those
   * views; a later inject call binds them again.
   */
  @Override public void reset(T target) {
    target.startRel = null;
    target.startPlace = null;
    target.startPhone = null;
    target.endRel = null;
    target.endPlace = null;
    target.endPhone = null;
    target.jingList = null;
    target.addJingTxt = null;
    target.save = null;
    target.line_name = null;
  }
}
