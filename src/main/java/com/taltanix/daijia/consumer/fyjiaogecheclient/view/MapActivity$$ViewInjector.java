/*
 * Binds the views of MapActivity's layout to its fields and wires nine click handlers to its
 * methods, then clears those fields on reset. inject looks up each view by resource id through the
 * ButterKnife Finder and casts it to the field's type. It stores the view on the target, and for
 * clickable ids it attaches a DebouncingOnClickListener that calls the matching target method.
 * reset sets every field that inject assigned back to null. inject must run before the activity
 * touches any of these fields, and after reset they stay null until inject runs again.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * The type parameter lets this binder serve MapActivity or any subclass of it, because every
 * assignment goes only through fields and methods the target inherits.
 */
public class MapActivity$$ViewInjector<T extends MapActivity> implements ButterKnife.Injector<T> {
    /**
     * source is the object the views are searched in, which for an activity is the activity
     * itself, and finder decides how that search is done. target is final because the anonymous
     * click listeners below capture it and call into it long after inject has returned.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. Each listener must therefore be
        // attached right after its own lookup, before the next findRequiredView overwrites view.
        View view;
        // findRequiredView throws an IllegalStateException when the id is not found in source, and
        // the quoted description names the field in that message. A layout without adv_show
        // therefore fails the whole injection here, and every later field stays unset.
        view = finder.findRequiredView(source, R.id.adv_show, "field 'adv_show'");
        // castView casts to the field type inferred from the assignment, so a view of the wrong
        // class fails here, with the same description, rather than later at its first use.
        target.adv_show = finder.castView(view, R.id.adv_show, "field 'adv_show'");
        view = finder.findRequiredView(source, R.id.personal_center, "field 'personal_center'");
        target.personal_center = finder.castView(view, R.id.personal_center, "field 'personal_center'");
        view = finder.findRequiredView(source, R.id.driver_map_view, "field 'driver_map_view'");
        target.driver_map_view = finder.castView(view, R.id.driver_map_view, "field 'driver_map_view'");
        view = finder.findRequiredView(source, R.id.no_scroll_service_type, "field 'noScrollContainer'");
        target.noScrollContainer = finder.castView(view, R.id.no_scroll_service_type, "field 'noScrollContainer'");
        // llOne is assigned straight from findRequiredView with no castView, so its field takes
        // the View as returned; ll_zuche and city_layout follow the same pattern.
        target.llOne = finder.findRequiredView(source, R.id.ll_one, "field 'llOne'");
        view = finder.findRequiredView(source, R.id.map_center_point, "field 'map_center_point'");
        target.map_center_point = finder.castView(view, R.id.map_center_point, "field 'map_center_point'");
        view = finder.findRequiredView(source, R.id.map_webView, "field 'map_webView'");
        target.map_webView = finder.castView(view, R.id.map_webView, "field 'map_webView'");
        view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
        view = finder.findRequiredView(source, R.id.advert_layout, "field 'advert_layout'");
        target.advert_layout = finder.castView(view, R.id.advert_layout, "field 'advert_layout'");
        view = finder.findRequiredView(source, R.id.advert_vp, "field 'advertVp'");
        target.advertVp = finder.castView(view, R.id.advert_vp, "field 'advertVp'");
        view = finder.findRequiredView(source, R.id.vp_indicator, "field 'indicatorView'");
        target.indicatorView = finder.castView(view, R.id.vp_indicator, "field 'indicatorView'");
        view = finder.findRequiredView(source, R.id.message_con, "field 'messageCon'");
        target.messageCon = finder.castView(view, R.id.message_con, "field 'messageCon'");
        view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
        target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
        target.bottom_layout = finder.castView(view, R.id.bottom_layout, "field 'bottom_layout'");
        view = finder.findRequiredView(source, R.id.rl_person_number, "field 'rl_person_number'");
        target.rl_person_number = finder.castView(view, R.id.rl_person_number, "field 'rl_person_number'");
        // The description names both a field and a handler because this one id serves two
        // bindings: the rl_time field and the setTime click method.
        view = finder.findRequiredView(source, R.id.rl_time, "field 'rl_time' and method 'setTime'");
        target.rl_time = finder.castView(view, R.id.rl_time, "field 'rl_time'");
        // DebouncingOnClickListener ignores a click after the first until the main thread runs the
        // re-enable task that the first click posted. That flag is shared by all such listeners,
        // so a second tap in that window is dropped even when it lands on a different bound view.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setTime();
          }
        });
        view = finder.findRequiredView(source, R.id.rl_do, "field 'rl_do'");
        target.rl_do = finder.castView(view, R.id.rl_do, "field 'rl_do'");
        view = finder.findRequiredView(source, R.id.rl_phone, "field 'rl_phone'");
        target.rl_phone = finder.castView(view, R.id.rl_phone, "field 'rl_phone'");
        view = finder.findRequiredView(source, R.id.rl_ban_ci, "field 'rl_ban_ci'");
        target.rl_ban_ci = finder.castView(view, R.id.rl_ban_ci, "field 'rl_ban_ci'");
        view = finder.findRequiredView(source, R.id.rl_out_set_place, "field 'rl_out_set_place'");
        target.rl_out_set_place = finder.castView(view, R.id.rl_out_set_place, "field 'rl_out_set_place'");
        view = finder.findRequiredView(source, R.id.rl_money_coupon, "field 'rl_money_coupon'");
        target.rl_money_coupon = finder.castView(view, R.id.rl_money_coupon, "field 'rl_money_coupon'");
        // ensure is bound twice: the field is set here, and the listener attached below calls
        // useCar when it is clicked.
        view = finder.findRequiredView(source, R.id.ensure, "field 'ensure' and method 'useCar'");
        target.ensure = finder.castView(view, R.id.ensure, "field 'ensure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.useCar();
          }
        });
        view = finder.findRequiredView(source, R.id.iv_banci, "field 'iv_banci'");
        target.iv_banci = finder.castView(view, R.id.iv_banci, "field 'iv_banci'");
        view = finder.findRequiredView(source, R.id.et_ban_ci, "field 'et_ban_ci'");
        target.et_ban_ci = finder.castView(view, R.id.et_ban_ci, "field 'et_ban_ci'");
        view = finder.findRequiredView(source, R.id.tv_out_set_place, "field 'tv_out_set_place'");
        target.tv_out_set_place = finder.castView(view, R.id.tv_out_set_place, "field 'tv_out_set_place'");
        view = finder.findRequiredView(source, R.id.rl_to_place, "field 'rl_to_place'");
        target.rl_to_place = finder.castView(view, R.id.rl_to_place, "field 'rl_to_place'");
        view = finder.findRequiredView(source, R.id.tv_to_place, "field 'tv_to_place'");
        target.tv_to_place = finder.castView(view, R.id.tv_to_place, "field 'tv_to_place'");
        view = finder.findRequiredView(source, R.id.tv_do, "field 'tv_do'");
        target.tv_do = finder.castView(view, R.id.tv_do, "field 'tv_do'");
        view = finder.findRequiredView(source, R.id.rl_collect_out_set_place, "field 'rl_collect_out_set_place'");
        target.rl_collect_out_set_place = finder.castView(view, R.id.rl_collect_out_set_place, "field 'rl_collect_out_set_place'");
        view = finder.findRequiredView(source, R.id.rl_collect_to_place, "field 'rl_collect_to_place'");
        target.rl_collect_to_place = finder.castView(view, R.id.rl_collect_to_place, "field 'rl_collect_to_place'");
        view = finder.findRequiredView(source, R.id.time_tv, "field 'time_tv'");
        target.time_tv = finder.castView(view, R.id.time_tv, "field 'time_tv'");
        view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
        target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
        view = finder.findRequiredView(source, R.id.bottom_refresh, "field 'bottom_refresh'");
        target.bottom_refresh = finder.castView(view, R.id.bottom_refresh, "field 'bottom_refresh'");
        // rl_more fills its field and sends clicks to clickMore, in the same field-then-listener
        // order as rl_time.
        view = finder.findRequiredView(source, R.id.rl_more, "field 'rl_more' and method 'clickMore'");
        target.rl_more = finder.castView(view, R.id.rl_more, "field 'rl_more'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.clickMore();
          }
        });
        view = finder.findRequiredView(source, R.id.total_money, "field 'total_money'");
        target.total_money = finder.castView(view, R.id.total_money, "field 'total_money'");
        view = finder.findRequiredView(source, R.id.tv_coupon, "field 'tv_coupon'");
        target.tv_coupon = finder.castView(view, R.id.tv_coupon, "field 'tv_coupon'");
        view = finder.findRequiredView(source, R.id.l_money, "field 'l_money'");
        target.l_money = finder.castView(view, R.id.l_money, "field 'l_money'");
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.zhuanxian_list, "field 'zhuanxianRecyclerView'");
        target.zhuanxianRecyclerView = finder.castView(view, R.id.zhuanxian_list, "field 'zhuanxianRecyclerView'");
        view = finder.findRequiredView(source, R.id.rl_freight, "field 'rl_freight'");
        target.rl_freight = finder.castView(view, R.id.rl_freight, "field 'rl_freight'");
        view = finder.findRequiredView(source, R.id.tv_carrying_capacity, "field 'tv_carrying_capacity'");
        target.tv_carrying_capacity = finder.castView(view, R.id.tv_carrying_capacity, "field 'tv_carrying_capacity'");
        view = finder.findRequiredView(source, R.id.tv_len_width_height, "field 'tv_len_width_height'");
        target.tv_len_width_height = finder.castView(view, R.id.tv_len_width_height, "field 'tv_len_width_height'");
        view = finder.findRequiredView(source, R.id.tv_normal_routes, "field 'tv_normal_routes'");
        target.tv_normal_routes = finder.castView(view, R.id.tv_normal_routes, "field 'tv_normal_routes'");
        view = finder.findRequiredView(source, R.id.loading_cash_container, "field 'loading_cash_container'");
        target.loading_cash_container = finder.castView(view, R.id.loading_cash_container, "field 'loading_cash_container'");
        view = finder.findRequiredView(source, R.id.loading_cash, "field 'loading_cash'");
        target.loading_cash = finder.castView(view, R.id.loading_cash, "field 'loading_cash'");
        // get_price_again is both a field and the trigger for getAgain; the listener must follow
        // before view is reused for ll_zuche's neighbour rg_price.
        view = finder.findRequiredView(source, R.id.get_price_again, "field 'get_price_again' and method 'getAgain'");
        target.get_price_again = finder.castView(view, R.id.get_price_again, "field 'get_price_again'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.getAgain();
          }
        });
        // ll_zuche keeps the plain View type, with no cast.
        target.ll_zuche = finder.findRequiredView(source, R.id.ll_zuche, "field 'll_zuche'");
        view = finder.findRequiredView(source, R.id.rg_price, "field 'rg_price'");
        target.rg_price = finder.castView(view, R.id.rg_price, "field 'rg_price'");
        view = finder.findRequiredView(source, R.id.zuche_swipe, "field 'zuche_swipe'");
        target.zuche_swipe = finder.castView(view, R.id.zuche_swipe, "field 'zuche_swipe'");
        view = finder.findRequiredView(source, R.id.zuche_list, "field 'zuche_list'");
        target.zuche_list = finder.castView(view, R.id.zuche_list, "field 'zuche_list'");
        // The field name city_layout differs from its id, city. Only the id drives the lookup; the
        // name appears only in the error description.
        target.city_layout = finder.findRequiredView(source, R.id.city, "field 'city_layout'");
        view = finder.findRequiredView(source, R.id.phone_LetterIndexView, "field 'letterIndexView'");
        target.letterIndexView = finder.castView(view, R.id.phone_LetterIndexView, "field 'letterIndexView'");
        view = finder.findRequiredView(source, R.id.phone_txt_center, "field 'txt_center'");
        target.txt_center = finder.castView(view, R.id.phone_txt_center, "field 'txt_center'");
        view = finder.findRequiredView(source, R.id.phone_listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.phone_listview, "field 'listView'");
        // zuche_price is stored as a field and clicks on it call sort.
        view = finder.findRequiredView(source, R.id.zuche_price, "field 'zuche_price' and method 'sort'");
        target.zuche_price = finder.castView(view, R.id.zuche_price, "field 'zuche_price'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.sort();
          }
        });
        // zuche_city is stored as a field and clicks on it call chooseCity.
        view = finder.findRequiredView(source, R.id.zuche_city, "field 'zuche_city' and method 'chooseCity'");
        target.zuche_city = finder.castView(view, R.id.zuche_city, "field 'zuche_city'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.chooseCity();
          }
        });
        view = finder.findRequiredView(source, R.id.zuche_tv, "field 'zuche_tv'");
        target.zuche_tv = finder.castView(view, R.id.zuche_tv, "field 'zuche_tv'");
        // advert_close, imv_contacts and zuche_screen are bound only to click methods and have no
        // field on the target, so reset has nothing to clear for them. They are still required
        // ids, so a layout missing any of them makes inject throw.
        view = finder.findRequiredView(source, R.id.advert_close, "method 'closeAdvertLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.closeAdvertLayout();
          }
        });
        // Clicks on imv_contacts call getContacts.
        view = finder.findRequiredView(source, R.id.imv_contacts, "method 'getContacts'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.getContacts();
          }
        });
        // Clicks on zuche_screen call zucheScreen; this is the last binding, so any lookup failure
        // above prevents it from being attached.
        view = finder.findRequiredView(source, R.id.zuche_screen, "method 'zucheScreen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.zucheScreen();
          }
        });
      }

  /**
   * Nulls each field that inject assigned, in the same order, so the target stops referencing the
   * views. The click listeners stay attached to their views, because reset only clears the
   * target's fields.
   */
  @Override public void reset(T target) {
    target.adv_show = null;
    target.personal_center = null;
    target.driver_map_view = null;
    target.noScrollContainer = null;
    target.llOne = null;
    target.map_center_point = null;
    target.map_webView = null;
    target.rootView = null;
    target.advert_layout = null;
    target.advertVp = null;
    target.indicatorView = null;
    target.messageCon = null;
    target.tv_msg = null;
    target.bottom_layout = null;
    target.rl_person_number = null;
    target.rl_time = null;
    target.rl_do = null;
    target.rl_phone = null;
    target.rl_ban_ci = null;
    target.rl_out_set_place = null;
    target.rl_money_coupon = null;
    target.ensure = null;
    target.iv_banci = null;
    target.et_ban_ci = null;
    target.tv_out_set_place = null;
    target.rl_to_place = null;
    target.tv_to_place = null;
    target.tv_do = null;
    target.rl_collect_out_set_place = null;
    target.rl_collect_to_place = null;
    target.time_tv = null;
    target.et_phone = null;
    target.bottom_refresh = null;
    target.rl_more = null;
    target.total_money = null;
    target.tv_coupon = null;
    target.l_money = null;
    target.swipeRefreshLayout = null;
    target.zhuanxianRecyclerView = null;
    target.rl_freight = null;
    target.tv_carrying_capacity = null;
    target.tv_len_width_height = null;
    target.tv_normal_routes = null;
    target.loading_cash_container = null;
    target.loading_cash = null;
    target.get_price_again = null;
    target.ll_zuche = null;
    target.rg_price = null;
    target.zuche_swipe = null;
    target.zuche_list = null;
    target.city_layout = null;
    target.letterIndexView = null;
    target.txt_center = null;
    target.listView = null;
    target.zuche_price = null;
    target.zuche_city = null;
    // zuche_tv is the last field inject assigns. A field added to inject needs a matching line
    // here, or reset leaves it pointing at the old view.
    target.zuche_tv = null;
  }
}
