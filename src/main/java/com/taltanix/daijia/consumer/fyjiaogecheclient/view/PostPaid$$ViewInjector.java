/*
 * Binds the PostPaid screen's fare, payment-type and pay-now views to the activity's fields by
 * resource id, and nulls those fields again on reset. No click handling is wired here; inject only
 * finds and casts. Every listed id must therefore exist in the layout being searched, and each
 * field's declared type decides what the view is cast to.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class PostPaid$$ViewInjector<T extends PostPaid> implements ButterKnife.Injector<T> {
  /**
   * Each required lookup fails with the quoted description if the id is missing, and castView
   * fails if the view does not match the field's type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_cash, "field 'all_cash'");
    target.all_cash = finder.castView(view, R.id.all_cash, "field 'all_cash'");
    // The id is spelled shuold_pay while the field is should_pay. Each spelling has to match its
    // own side, so changing one alone breaks the binding.
    view = finder.findRequiredView(source, R.id.shuold_pay, "field 'should_pay'");
    target.should_pay = finder.castView(view, R.id.shuold_pay, "field 'should_pay'");
    view = finder.findRequiredView(source, R.id.guolu_fee, "field 'guolu_fee'");
    target.guolu_fee = finder.castView(view, R.id.guolu_fee, "field 'guolu_fee'");
    // The lc_fee id fills the yc_fee field, so the id and the field name do not match here.
    view = finder.findRequiredView(source, R.id.lc_fee, "field 'yc_fee'");
    target.yc_fee = finder.castView(view, R.id.lc_fee, "field 'yc_fee'");
    view = finder.findRequiredView(source, R.id.other_fee, "field 'other_fee'");
    target.other_fee = finder.castView(view, R.id.other_fee, "field 'other_fee'");
    view = finder.findRequiredView(source, R.id.pre_pay, "field 'pre_pay'");
    target.pre_pay = finder.castView(view, R.id.pre_pay, "field 'pre_pay'");
    view = finder.findRequiredView(source, R.id.pay_type_wechat, "field 'pay_type_wechat'");
    target.pay_type_wechat = finder.castView(view, R.id.pay_type_wechat, "field 'pay_type_wechat'");
    view = finder.findRequiredView(source, R.id.pay_type_alipay, "field 'pay_type_alipay'");
    target.pay_type_alipay = finder.castView(view, R.id.pay_type_alipay, "field 'pay_type_alipay'");
    view = finder.findRequiredView(source, R.id.pay_type_balance, "field 'pay_type_balance'");
    target.pay_type_balance = finder.castView(view, R.id.pay_type_balance, "field 'pay_type_balance'");
    view = finder.findRequiredView(source, R.id.pay_type_sign, "field 'pay_type_sign'");
    target.pay_type_sign = finder.castView(view, R.id.pay_type_sign, "field 'pay_type_sign'");
    view = finder.findRequiredView(source, R.id.pay_now, "field 'pay_now'");
    target.pay_now = finder.castView(view, R.id.pay_now, "field 'pay_now'");
    view = finder.findRequiredView(source, R.id.coupon_money, "field 'coupon_money'");
    target.coupon_money = finder.castView(view, R.id.coupon_money, "field 'coupon_money'");
    view = finder.findRequiredView(source, R.id.rl_pre_pay, "field 'rl_pre_pay'");
    target.rl_pre_pay = finder.castView(view, R.id.rl_pre_pay, "field 'rl_pre_pay'");
  }

  /**
   * Nulls the same thirteen fields that inject assigned, so the target keeps no references to the
   * old view tree.
   */
  @Override public void reset(T target) {
    target.all_cash = null;
    target.should_pay = null;
    target.guolu_fee = null;
    target.yc_fee = null;
    target.other_fee = null;
    target.pre_pay = null;
    target.pay_type_wechat = null;
    target.pay_type_alipay = null;
    target.pay_type_balance = null;
    target.pay_type_sign = null;
    target.pay_now = null;
    target.coupon_money = null;
    target.rl_pre_pay = null;
  }
}
