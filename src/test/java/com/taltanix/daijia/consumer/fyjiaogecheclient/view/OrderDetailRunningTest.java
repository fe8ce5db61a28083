/*
 * Drives the in-progress order screen under Robolectric against a local backend that each test
 * starts and points the app at. The first test creates a "zhuanche" order and moves it through
 * accept, arrive and start in the backend store. It then moves driver 103, opens the order from
 * the order list, and checks the header fields and a single map marker at the driver's position
 * before trying the share menu and the call button. The second test leaves a "daijia" order
 * untaken and checks that urging it toasts and counts the urge on the stored order.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.DaijiaOrderTest.nextStarted;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.DaijiaOrderTest.waitFor;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivityTest.myOrders;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivityTest.open;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivityTest.order;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Orders;
import backend.Store;

// 订单进行中：从我的订单打开行程中的专车单，看司机和他的位置，分享行程（QQ 未装、短信），联系司机；没人接的单催一催
@RunWith(RobolectricTestRunner.class)
public class OrderDetailRunningTest {

    /**
     * A new Backend is created in setUp, so no store state carries over from one test to the next.
     */
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.start();
        // Called after start, so the server is running before the app is pointed at it; the tests
        // then read and change backend.store directly.
        backend.useAsProxy();
    }

    @After
    public void tearDown() {
        // Stops this test's server so the next setUp can start a new one.
        backend.stop();
    }

    @Test
    public void showsTheDriverOnTheMapAndSharesTheTrip() throws Exception {
        Store.Member me = Session.signIn(backend, "13800000012");
        Store.Order o = order(backend, me, "zhuanche", "苏州站", "园区");
        // Accept, arrive and start run in that order, taking the order from untaken to running;
        // accept assigns driver 103, whose name, plate and phone the later assertions expect.
        Orders.accept(App.me(), backend.store, o.id, 103);
        Orders.arrive(App.me(), backend.store, o.id);
        Orders.start(backend.store, o.id);
        // The store keeps drivers in a list, so 103 is found by id; its coordinates are changed
        // before the screen opens, and the marker check below looks for exactly this point.
        for (Store.Driver d : backend.store.drivers) {
            if (d.id == 103) { // 司机开到了半路
                d.lat = 31.3050;
                d.lng = 120.6100;
            }
        }

        // Index 0 opens the first row of the "专车" tab, which is this member's only order.
        OrderDetailRunning running = (OrderDetailRunning) open(myOrders("专车"), 0);
        assertEquals("执行中", running.title.getText().toString());
        assertEquals("苏州站", running.outSetPlace.getText().toString());
        assertEquals("李明(103)", running.acceptDriverName.getText().toString());
        assertEquals("苏E**1234", running.carNumber.getText().toString());
        // A bounds built from one point covers only that point, so only a marker placed exactly at
        // the driver's coordinates counts.
        LatLngBounds there = new LatLngBounds.Builder().include(new LatLng(31.3050, 120.6100)).build();
        // The marker appears only after the screen loads the driver's position, hence the polling;
        // the later count of 1 rules out a second marker at the same spot.
        waitFor(() -> !running.mapView.getMap().getMarkersInBounds(there).isEmpty());
        assertEquals(1, running.mapView.getMap().getMarkersInBounds(there).size());

        running.imgPopup.performClick();
        // The overflow menu is a popup window, reached through the application shadow's latest
        // popup rather than through the activity's own views.
        View menu = shadowOf(running.getApplication()).getLatestPopupWindow().getContentView();
        // The share item is not visible straight away, so the test waits for it before clicking.
        waitFor(() -> menu.findViewById(R.id.p_share).getVisibility() == View.VISIBLE);
        menu.findViewById(R.id.p_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.line_qq).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // SMS sharing starts an activity with an "smsto:" URI and no recipient, and puts the trip
        // link, built from the order's id and orderNo, in sms_body.
        share.findViewById(R.id.line_sms).performClick();
        Intent sms = nextStarted(running);
        assertEquals("smsto:", sms.getDataString());
        assertEquals("我的行程，点击查看：http://media-host.example/share/line?orderId=" + o.id + "&orderNo=" + o.orderNo,
                sms.getStringExtra("sms_body"));

        // Calling dials the driver's stored phone through a "tel:" intent.
        running.callDriver.performClick();
        assertEquals("tel:13900000103", nextStarted(running).getDataString());
    }

    @Test
    public void urgesAnOrderNoDriverHasTakenYet() throws Exception {
        Store.Member me = Session.signIn(backend, "13800000018");
        // No accept follows, so the order stays untaken and the title says a driver is still being
        // assigned.
        Store.Order o = order(backend, me, "daijia", "观前街", "苏州站");

        OrderDetailRunning running = (OrderDetailRunning) open(myOrders("代驾"), 0);
        assertEquals("正在指派司机", running.title.getText().toString());
        running.imgPopup.performClick();
        shadowOf(running.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.p_chui_chui).performClick();
        // The toast comes only after the server round trip, so the test polls for any toast and
        // then checks its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("催单成功", ShadowToast.getTextOfLatestToast());
        // The backend counts urges in the order's extra JSON under "urged"; a single click must
        // give exactly 1.
        assertEquals(1, o.extra.get("urged").getAsInt());
    }
}
