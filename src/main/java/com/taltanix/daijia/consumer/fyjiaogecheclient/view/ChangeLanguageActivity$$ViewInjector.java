/*
 * Binds the three language option rows of ChangeLanguageActivity to its auto, zh and zh_tw fields
 * by id through the ButterKnife Finder, failing if any id is missing; reset clears the same three
 * fields.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class ChangeLanguageActivity$$ViewInjector<T extends ChangeLanguageActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auto, "field 'auto'");
    target.auto = finder.castView(view, R.id.auto, "field 'auto'");
    view = finder.findRequiredView(source, R.id.zh, "field 'zh'");
    target.zh = finder.castView(view, R.id.zh, "field 'zh'");
    view = finder.findRequiredView(source, R.id.zh_tw, "field 'zh_tw'");
    target.zh_tw = finder.castView(view, R.id.zh_tw, "field 'zh_tw'");
  }

  @Override public void reset(T target) {
    target.auto = null;
    target.zh = null;
    target.zh_tw = null;
  }
}
