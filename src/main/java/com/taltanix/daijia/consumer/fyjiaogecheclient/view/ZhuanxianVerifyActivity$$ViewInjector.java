/*
 * Binds a ZhuanxianVerifyActivity's layout views to its fields and wires their click handlers,
 * using ButterKnife's Finder so the same code works whether the source is an activity or a view.
 * inject looks up each view by resource id, casts it to the field's type, stores it on the target
 * and, for clickable views, attaches a DebouncingOnClickListener that calls the matching
 * no-argument method on the target. reset clears every field that inject assigned. inject has to
 * run after the layout exists, because each lookup is required and fails when the id is absent.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * The type parameter accepts ZhuanxianVerifyActivity or any subclass, so one injector serves both.
 * Fields are assigned directly, so none of them can be private.
 */
public class ZhuanxianVerifyActivity$$ViewInjector<T extends ZhuanxianVerifyActivity>  implements ButterKnife.Injector<T> {
    /**
     * The quoted description in each call names the field or method involved, and ButterKnife puts
     * it in the error it raises when a required view is missing or has the wrong type.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. This is safe because each listener captures only
        // the final target, never the view variable.
        View view;
        // findRequiredView raises an error instead of returning null, so a layout without
        // tabs_type fails here rather than leaving mTabLayout empty.
        view = finder.findRequiredView(source, R.id.tabs_type, "field 'mTabLayout'");
        // castView converts the found View to the declared type of mTabLayout. A layout whose
        // element has a different type fails here with the same description.
        target.mTabLayout = finder.castView(view, R.id.tabs_type, "field 'mTabLayout'");
        // rl_ji is both stored and clickable, so its description names the field and the chooseJi
        // method together.
        view = finder.findRequiredView(source, R.id.rl_ji, "field 'rl_ji' and method 'chooseJi'");
        target.rl_ji = finder.castView(view, R.id.rl_ji, "field 'rl_ji'");
        // The debouncing listener collapses rapid repeated taps, so a quick double tap does not
        // run chooseJi twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // The clicked view p0 is ignored because every handler method on the target takes
                // no arguments.
                target.chooseJi();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_car_number, "field 'll_car_number' and method 'chooseNumber'");
        target.ll_car_number = finder.castView(view, R.id.ll_car_number, "field 'll_car_number'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.chooseNumber();
            }
        });
        // use_number_type is only stored and gets no listener.
        view = finder.findRequiredView(source, R.id.use_number_type, "field 'use_number_type'");
        target.use_number_type = finder.castView(view, R.id.use_number_type, "field 'use_number_type'");
        // iv_change is stored, and a tap calls startEndChange on the target.
        view = finder.findRequiredView(source, R.id.iv_change, "field 'iv_change' and method 'startEndChange'");
        target.iv_change = finder.castView(view, R.id.iv_change, "field 'iv_change'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.startEndChange();
            }
        });
        view = finder.findRequiredView(source, R.id.total_number, "field 'total_number'");
        target.total_number = finder.castView(view, R.id.total_number, "field 'total_number'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
        target.user_name = finder.castView(view, R.id.user_name, "field 'user_name'");
        view = finder.findRequiredView(source, R.id.user_phone, "field 'user_phone'");
        target.user_phone = finder.castView(view, R.id.user_phone, "field 'user_phone'");
        // start_place, end_place, start_city and end_city follow the same pattern: each is stored
        // and its tap is routed to its own choose method.
        view = finder.findRequiredView(source, R.id.start_place, "field 'start_place' and method 'chooseStart'");
        target.start_place = finder.castView(view, R.id.start_place, "field 'start_place'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.chooseStart();
            }
        });
        view = finder.findRequiredView(source, R.id.end_place, "field 'end_place' and method 'chooseEnd'");
        target.end_place = finder.castView(view, R.id.end_place, "field 'end_place'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.chooseEnd();
            }
        });
        view = finder.findRequiredView(source, R.id.start_city, "field 'start_city' and method 'chooseStartCity'");
        target.start_city = finder.castView(view, R.id.start_city, "field 'start_city'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.chooseStartCity();
            }
        });
        view = finder.findRequiredView(source, R.id.end_city, "field 'end_city' and method 'chooseEndCity'");
        target.end_city = finder.castView(view, R.id.end_city, "field 'end_city'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.chooseEndCity();
            }
        });
        // The resource id remark_tv maps to a field with a different name, tvRemark. The
        // description always carries the field name, not the id.
        view = finder.findRequiredView(source, R.id.remark_tv, "field 'tvRemark'");
        target.tvRemark = finder.castView(view, R.id.remark_tv, "field 'tvRemark'");
        view = finder.findRequiredView(source, R.id.time_tv, "field 'time_tv'");
        target.time_tv = finder.castView(view, R.id.time_tv, "field 'time_tv'");
        view = finder.findRequiredView(source, R.id.total_money, "field 'total_money'");
        target.total_money = finder.castView(view, R.id.total_money, "field 'total_money'");
        // coupon_money is both a displayed field and the tap target that calls chooseCoupon.
        view = finder.findRequiredView(source, R.id.coupon_money, "field 'coupon_money' and method 'chooseCoupon'");
        target.coupon_money = finder.castView(view, R.id.coupon_money, "field 'coupon_money'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.chooseCoupon();
            }
        });
        view = finder.findRequiredView(source, R.id.user_to_name, "field 'user_to_name'");
        target.user_to_name = finder.castView(view, R.id.user_to_name, "field 'user_to_name'");
        view = finder.findRequiredView(source, R.id.user_to_phone, "field 'user_to_phone'");
        target.user_to_phone = finder.castView(view, R.id.user_to_phone, "field 'user_to_phone'");
        view = finder.findRequiredView(source, R.id.num_imv, "field 'num_imv'");
        target.num_imv = finder.castView(view, R.id.num_imv, "field 'num_imv'");
        // loading_imv, loading_again and loading_container bind the loading area. Only
        // loadingAgain is clickable, and its tap calls getAgain.
        view = finder.findRequiredView(source, R.id.loading_imv, "field 'loadingImv'");
        target.loadingImv = finder.castView(view, R.id.loading_imv, "field 'loadingImv'");
        view = finder.findRequiredView(source, R.id.loading_again, "field 'loadingAgain' and method 'getAgain'");
        target.loadingAgain = finder.castView(view, R.id.loading_again, "field 'loadingAgain'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.getAgain();
            }
        });
        view = finder.findRequiredView(source, R.id.loading_container, "field 'loading_container'");
        target.loading_container = finder.castView(view, R.id.loading_container, "field 'loading_container'");
        // A tap on create_car calls createCar. Like every handler here it is debounced, so one tap
        // produces one call.
        view = finder.findRequiredView(source, R.id.create_car, "field 'create_car' and method 'createCar'");
        target.create_car = finder.castView(view, R.id.create_car, "field 'create_car'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.createCar();
            }
        });
        view = finder.findRequiredView(source, R.id.start_addr, "field 'start_addr'");
        target.start_addr = finder.castView(view, R.id.start_addr, "field 'start_addr'");
        view = finder.findRequiredView(source, R.id.end_addr, "field 'end_addr'");
        target.end_addr = finder.castView(view, R.id.end_addr, "field 'end_addr'");
        // The last four lookups bind click handlers only. No field is assigned, so reset has
        // nothing to clear for to_remark, set_time, imv_phone or img_wen.
        view = finder.findRequiredView(source, R.id.to_remark, "method 'toRemark'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.toRemark();
            }
        });
        view = finder.findRequiredView(source, R.id.set_time, "method 'setTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setTime();
            }
        });
        view = finder.findRequiredView(source, R.id.imv_phone, "method 'choosePhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.choosePhone();
            }
        });
        view = finder.findRequiredView(source, R.id.img_wen, "method 'clikWen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clikWen();
            }
        });
    }

    /**
     * reset nulls the 25 fields that inject assigned and nothing else. The target no longer holds
     * those views, but the click listeners stay on the views themselves.
     */
    @Override public void reset(T target) {
        target.mTabLayout = null;
        target.rl_ji = null;
        target.ll_car_number = null;
        target.use_number_type = null;
        target.iv_change = null;
        target.total_number = null;
        target.user_name = null;
        target.user_phone = null;
        target.start_place = null;
        target.end_place = null;
        target.start_city = null;
        target.end_city = null;
        target.tvRemark = null;
        target.time_tv = null;
        target.total_money = null;
        target.coupon_money = null;
        target.user_to_name = null;
        target.user_to_phone = null;
        target.num_imv = null;
        target.loadingImv = null;
        target.loadingAgain = null;
        target.loading_container = null;
        target.create_car = null;
        target.start_addr = null;
        target.end_addr = null;
    }
}
