/*
 * ButterKnife injector for ZhuanCheActivity. It binds 21 required view fields, and it attaches
 * debounced click handlers that call eight target methods: chooseStart, chooseEnd, createCar,
 * toPhone, toRemark, setTime, getAgain and chooseCar. Several fields are named differently from
 * their ids, for example total_car_number to tv_car_number and user_phone to etUserPhone. reset
 * sets all 21 fields to null but leaves the click listeners on the views.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class ZhuanCheActivity$$ViewInjector<T extends ZhuanCheActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every findRequiredView fails, naming the quoted field and method, if the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    // A description that names a method marks a view bound both as a field and as a click target.
    view = finder.findRequiredView(source, R.id.start_place, "field 'start_place' and method 'chooseStart'");
    target.start_place = finder.castView(view, R.id.start_place, "field 'start_place'");
    // DebouncingOnClickListener ignores later clicks until a re-enable task posted to the main
    // thread runs, so a fast double tap calls chooseStart once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is final so this listener can hold it; the listener keeps the activity
          // reachable for as long as the view lives.
          target.chooseStart();
        }
      });
    view = finder.findRequiredView(source, R.id.end_place, "field 'end_place' and method 'chooseEnd'");
    target.end_place = finder.castView(view, R.id.end_place, "field 'end_place'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.chooseEnd();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_car, "field 'tv_car'");
    target.tv_car = finder.castView(view, R.id.tv_car, "field 'tv_car'");
    // The total_car_number id is bound to the field tv_car_number.
    view = finder.findRequiredView(source, R.id.total_car_number, "field 'tv_car_number'");
    target.tv_car_number = finder.castView(view, R.id.total_car_number, "field 'tv_car_number'");
    // The total_money id is bound to tv_total_money.
    view = finder.findRequiredView(source, R.id.total_money, "field 'tv_total_money'");
    target.tv_total_money = finder.castView(view, R.id.total_money, "field 'tv_total_money'");
    view = finder.findRequiredView(source, R.id.jie_song_tv, "field 'jie_song_tv'");
    target.jie_song_tv = finder.castView(view, R.id.jie_song_tv, "field 'jie_song_tv'");
    // Tapping create_car calls createCar.
    view = finder.findRequiredView(source, R.id.create_car, "field 'create_car' and method 'createCar'");
    target.create_car = finder.castView(view, R.id.create_car, "field 'create_car'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.createCar();
        }
      });
    // user_phone is bound to etUserPhone, and a tap calls toPhone.
    view = finder.findRequiredView(source, R.id.user_phone, "field 'etUserPhone' and method 'toPhone'");
    target.etUserPhone = finder.castView(view, R.id.user_phone, "field 'etUserPhone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toPhone();
        }
      });
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    // remark_tv is bound to tvRemark, and a tap calls toRemark.
    view = finder.findRequiredView(source, R.id.remark_tv, "field 'tvRemark' and method 'toRemark'");
    target.tvRemark = finder.castView(view, R.id.remark_tv, "field 'tvRemark'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toRemark();
        }
      });
    // l_money is bound to lMoney.
    view = finder.findRequiredView(source, R.id.l_money, "field 'lMoney'");
    target.lMoney = finder.castView(view, R.id.l_money, "field 'lMoney'");
    view = finder.findRequiredView(source, R.id.ll_banci, "field 'll_banci'");
    target.ll_banci = finder.castView(view, R.id.ll_banci, "field 'll_banci'");
    // time_tv is bound to timeTv, and a tap calls setTime.
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv' and method 'setTime'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setTime();
        }
      });
    view = finder.findRequiredView(source, R.id.car_recyclerView, "field 'car_recyclerView'");
    target.car_recyclerView = finder.castView(view, R.id.car_recyclerView, "field 'car_recyclerView'");
    // loading_container, loading_imv and loading_again form a loading group; a tap on
    // loading_again calls getAgain.
    view = finder.findRequiredView(source, R.id.loading_container, "field 'loading_container'");
    target.loading_container = finder.castView(view, R.id.loading_container, "field 'loading_container'");
    view = finder.findRequiredView(source, R.id.loading_imv, "field 'loadingImv'");
    target.loadingImv = finder.castView(view, R.id.loading_imv, "field 'loadingImv'");
    view = finder.findRequiredView(source, R.id.loading_again, "field 'loadingAgain' and method 'getAgain'");
    target.loadingAgain = finder.castView(view, R.id.loading_again, "field 'loadingAgain'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getAgain();
        }
      });
    // l_coupon is bound to lCoupon, and coupon_money to coupon_money.
    view = finder.findRequiredView(source, R.id.l_coupon, "field 'lCoupon'");
    target.lCoupon = finder.castView(view, R.id.l_coupon, "field 'lCoupon'");
    view = finder.findRequiredView(source, R.id.coupon_money, "field 'coupon_money'");
    target.coupon_money = finder.castView(view, R.id.coupon_money, "field 'coupon_money'");
    // choose_car_type is only a click target with no field, so reset below has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.choose_car_type, "method 'chooseCar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.chooseCar();
        }
      });
  }

  /**
   * Only fields are cleared; the debounced listeners set in inject stay attached to their views.
   */
  @Override public void reset(T target) {
    target.rootView = null;
    target.type = null;
    target.start_place = null;
    target.end_place = null;
    target.tv_car = null;
    target.tv_car_number = null;
    target.tv_total_money = null;
    target.jie_song_tv = null;
    target.create_car = null;
    target.etUserPhone = null;
    target.number = null;
    target.tvRemark = null;
    target.lMoney = null;
    target.ll_banci = null;
    target.timeTv = null;
    target.car_recyclerView = null;
    target.loading_container = null;
    target.loadingImv = null;
    target.loadingAgain = null;
    target.lCoupon = null;
    target.coupon_money = null;
  }
}
