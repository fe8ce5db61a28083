/*
 * ButterKnife injector for MyAccount. inject binds accountList to the my_account_xlist view, and
 * reset sets the field back to null.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class MyAccount$$ViewInjector<T extends MyAccount> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the layout has no such view.
    view = finder.findRequiredView(source, R.id.my_account_xlist, "field 'accountList'");
    target.accountList = finder.castView(view, R.id.my_account_xlist, "field 'accountList'");
  }

  @Override public void reset(T target) {
    target.accountList = null;
  }
}
