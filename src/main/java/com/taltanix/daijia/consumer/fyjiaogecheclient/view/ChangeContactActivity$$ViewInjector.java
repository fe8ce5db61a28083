/*
 * Binds the seven views of the change-contact screen to the matching fields of a
 * ChangeContactActivity and clears them again. inject finds each id in source through the
 * ButterKnife Finder and casts it to the field type, such as RecyclerView for the contact list and
 * LinearLayout for the root view, and reset nulls the same fields.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class ChangeContactActivity$$ViewInjector<T extends ChangeContactActivity>
    implements ButterKnife.Injector<T> {
  /**
   * findRequiredView makes injection fail at the first of the seven ids missing from the layout,
   * naming the field in the message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.edit_phone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.contacts, "field 'contacts'");
    target.contacts = finder.castView(view, R.id.contacts, "field 'contacts'");
    view = finder.findRequiredView(source, R.id.contact_recyclerView, "field 'contactRecyclerView'");
    target.contactRecyclerView = finder.castView(view, R.id.contact_recyclerView, "field 'contactRecyclerView'");
    view = finder.findRequiredView(source, R.id.ensure, "field 'ensure'");
    target.ensure = finder.castView(view, R.id.ensure, "field 'ensure'");
    view = finder.findRequiredView(source, R.id.no_contact, "field 'noContact'");
    target.noContact = finder.castView(view, R.id.no_contact, "field 'noContact'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
  }

  /**
   * Nulls exactly the fields inject assigned.
   */
  @Override public void reset(T target) {
    target.editName = null;
    target.editPhone = null;
    target.contacts = null;
    target.contactRecyclerView = null;
    target.ensure = null;
    target.noContact = null;
    target.rootView = null;
  }
}
