/*
 * Looks up each view of the running-order screen in the inflated layout by its id and stores it in
 * the matching field of an OrderDetailRunning. These include the order's time and places, the
 * driver's name, photo, phone area and call button, the map, the list and the rotate controls, the
 * car and remark areas, five detail images, the title and the menu view. inject fills the fields
 * in one pass over the layout, and reset sets the same fields back to null, so the fields are
 * usable only between those two calls.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class OrderDetailRunning$$ViewInjector<T extends OrderDetailRunning> implements ButterKnife.Injector<T> {
  /**
   * For each field, the view is first found by id, throwing when it is absent, then cast to the
   * field's declared type. The quoted "field '…'" text is the label in that error, so a layout
   * missing any of these ids, or holding a view of the wrong type, fails here instead of later at
   * first use.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appoint_time, "field 'appointTtime'");
    target.appointTtime = finder.castView(view, R.id.appoint_time, "field 'appointTtime'");
    view = finder.findRequiredView(source, R.id.out_set_place, "field 'outSetPlace'");
    target.outSetPlace = finder.castView(view, R.id.out_set_place, "field 'outSetPlace'");
    view = finder.findRequiredView(source, R.id.to_place, "field 'toPlace'");
    target.toPlace = finder.castView(view, R.id.to_place, "field 'toPlace'");
    view = finder.findRequiredView(source, R.id.driver_phone_container, "field 'driver_phone_container'");
    target.driver_phone_container = finder.castView(view, R.id.driver_phone_container, "field 'driver_phone_container'");
    // The map view is bound like any other field. Only the widget reference is stored here, and
    // nothing on the map is set up.
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.loc_refresh, "field 'loc_refresh'");
    target.loc_refresh = finder.castView(view, R.id.loc_refresh, "field 'loc_refresh'");
    view = finder.findRequiredView(source, R.id.call_driver, "field 'callDriver'");
    target.callDriver = finder.castView(view, R.id.call_driver, "field 'callDriver'");
    // The ids do not always match the field names, for example accept_driver_name goes to
    // acceptDriverName and begin_menu goes to imgPopup. When renaming, change the id, the field
    // and the quoted label together.
    view = finder.findRequiredView(source, R.id.accept_driver_name, "field 'acceptDriverName'");
    target.acceptDriverName = finder.castView(view, R.id.accept_driver_name, "field 'acceptDriverName'");
    view = finder.findRequiredView(source, R.id.jing_list_view, "field 'jingListView'");
    target.jingListView = finder.castView(view, R.id.jing_list_view, "field 'jingListView'");
    view = finder.findRequiredView(source, R.id.rotate_btn, "field 'rotateBtn'");
    target.rotateBtn = finder.castView(view, R.id.rotate_btn, "field 'rotateBtn'");
    view = finder.findRequiredView(source, R.id.rotate_top, "field 'rotate_top'");
    target.rotate_top = finder.castView(view, R.id.rotate_top, "field 'rotate_top'");
    view = finder.findRequiredView(source, R.id.rotate_bottom, "field 'rotate_bottom'");
    target.rotate_bottom = finder.castView(view, R.id.rotate_bottom, "field 'rotate_bottom'");
    // car_number is also used on the review screen. Each screen's lookup searches only its own
    // source, so the two bindings stay separate.
    view = finder.findRequiredView(source, R.id.car_number, "field 'carNumber'");
    target.carNumber = finder.castView(view, R.id.car_number, "field 'carNumber'");
    view = finder.findRequiredView(source, R.id.line_container, "field 'line_container'");
    target.line_container = finder.castView(view, R.id.line_container, "field 'line_container'");
    view = finder.findRequiredView(source, R.id.driver_photo, "field 'driverPhoto'");
    target.driverPhoto = finder.castView(view, R.id.driver_photo, "field 'driverPhoto'");
    view = finder.findRequiredView(source, R.id.car_container, "field 'carContainer'");
    target.carContainer = finder.castView(view, R.id.car_container, "field 'carContainer'");
    view = finder.findRequiredView(source, R.id.detail_type, "field 'detail_type'");
    target.detail_type = finder.castView(view, R.id.detail_type, "field 'detail_type'");
    view = finder.findRequiredView(source, R.id.pt_hide_container, "field 'pt_hide_container'");
    target.pt_hide_container = finder.castView(view, R.id.pt_hide_container, "field 'pt_hide_container'");
    view = finder.findRequiredView(source, R.id.order_remark, "field 'order_remark'");
    target.order_remark = finder.castView(view, R.id.order_remark, "field 'order_remark'");
    // The five detail images are bound one by one to detail_img_1 through detail_img_5, and
    // big_imgs_container is bound separately right after them.
    view = finder.findRequiredView(source, R.id.detail_img_1, "field 'detail_img_1'");
    target.detail_img_1 = finder.castView(view, R.id.detail_img_1, "field 'detail_img_1'");
    view = finder.findRequiredView(source, R.id.detail_img_2, "field 'detail_img_2'");
    target.detail_img_2 = finder.castView(view, R.id.detail_img_2, "field 'detail_img_2'");
    view = finder.findRequiredView(source, R.id.detail_img_3, "field 'detail_img_3'");
    target.detail_img_3 = finder.castView(view, R.id.detail_img_3, "field 'detail_img_3'");
    view = finder.findRequiredView(source, R.id.detail_img_4, "field 'detail_img_4'");
    target.detail_img_4 = finder.castView(view, R.id.detail_img_4, "field 'detail_img_4'");
    view = finder.findRequiredView(source, R.id.detail_img_5, "field 'detail_img_5'");
    target.detail_img_5 = finder.castView(view, R.id.detail_img_5, "field 'detail_img_5'");
    view = finder.findRequiredView(source, R.id.big_imgs_container, "field 'big_imgs_container'");
    target.big_imgs_container = finder.castView(view, R.id.big_imgs_container, "field 'big_imgs_container'");
    // title and begin_menu are the last lookups, so they are bound only after every view above
    // them has been found.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.begin_menu, "field 'imgPopup'");
    target.imgPopup = finder.castView(view, R.id.begin_menu, "field 'imgPopup'");
  }

  /**
   * Clears every field that inject set, so the target stops holding references to the old views.
   * Any use of these fields after this call sees null.
   */
  @Override public void reset(T target) {
    target.appointTtime = null;
    target.outSetPlace = null;
    target.toPlace = null;
    target.driver_phone_container = null;
    target.mapView = null;
    target.loc_refresh = null;
    target.callDriver = null;
    target.acceptDriverName = null;
    target.jingListView = null;
    target.rotateBtn = null;
    target.rotate_top = null;
    target.rotate_bottom = null;
    target.carNumber = null;
    target.line_container = null;
    target.driverPhoto = null;
    target.carContainer = null;
    target.detail_type = null;
    target.pt_hide_container = null;
    target.order_remark = null;
    target.detail_img_1 = null;
    target.detail_img_2 = null;
    target.detail_img_3 = null;
    target.detail_img_4 = null;
    target.detail_img_5 = null;
    target.big_imgs_container = null;
    target.title = null;
    target.imgPopup = null;
  }
}
