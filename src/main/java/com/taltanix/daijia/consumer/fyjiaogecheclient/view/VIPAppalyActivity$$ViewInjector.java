/*
 * Binds the VIPAppalyActivity form views for ButterKnife: inject finds each of the nine ids in the
 * source and casts it into the field of the same role, and reset sets every one of those fields
 * back to null. findRequiredView stops with an error naming the field when an id is missing, so
 * the layout must contain all nine.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * Generic over T so that a subclass of the activity can use the same injector; it writes the
 * activity's package-private fields directly, which works only because it is in the same package.
 */
public class VIPAppalyActivity$$ViewInjector<T extends com.taltanix.daijia.consumer.fyjiaogecheclient.view.VIPAppalyActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the root the finder searches, such as the activity, and castView converts each found
   * view to the field's declared type, reporting the field name if the types don't match.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_name, "field 'edit_name'");
    target.edit_name = finder.castView(view, R.id.edit_name, "field 'edit_name'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.edit_email, "field 'edit_email'");
    target.edit_email = finder.castView(view, R.id.edit_email, "field 'edit_email'");
    view = finder.findRequiredView(source, R.id.edit_vip_apply, "field 'edit_vip_apply'");
    target.edit_vip_apply = finder.castView(view, R.id.edit_vip_apply, "field 'edit_vip_apply'");
    view = finder.findRequiredView(source, R.id.btn_tijiao, "field 'btn_tijiao'");
    target.btn_tijiao = finder.castView(view, R.id.btn_tijiao, "field 'btn_tijiao'");
    // The field name radioGroup differs from the id radio_group; the text passed to the finder
    // uses the field name.
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.type_company, "field 'type_company'");
    target.type_company = finder.castView(view, R.id.type_company, "field 'type_company'");
    view = finder.findRequiredView(source, R.id.type_personal, "field 'type_personal'");
    target.type_personal = finder.castView(view, R.id.type_personal, "field 'type_personal'");
    view = finder.findRequiredView(source, R.id.edit_company_name, "field 'edit_company_name'");
    target.edit_company_name = finder.castView(view, R.id.edit_company_name, "field 'edit_company_name'");
  }

  /**
   * Drops every view reference so the target no longer holds its views after reset.
   */
  @Override public void reset(T target) {
    target.edit_name = null;
    target.edit_phone = null;
    target.edit_email = null;
    target.edit_vip_apply = null;
    target.btn_tijiao = null;
    target.radioGroup = null;
    target.type_company = null;
    target.type_personal = null;
    target.edit_company_name = null;
  }
}
