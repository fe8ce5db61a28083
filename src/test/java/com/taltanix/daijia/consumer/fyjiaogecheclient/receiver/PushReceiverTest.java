/*
 * Drives the push alerts end to end against a fresh Backend that is started and made the proxy
 * before each test. An order is put straight into the backend's store. Three pushes then follow in
 * turn: the backend accepts the order, a notice is delivered through PushManager, and the order is
 * cancelled. After each push, confirm waits for the alert with the expected title, presses its
 * positive button and returns the page the app starts next. The accept alert leads from the order
 * list to the running order screen, which stays open for the two later alerts.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Launch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.MessageNotifiActionActivity;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivity;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.OrderDetailRunning;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import backend.Orders;
import backend.Store;

// 推送提醒：司机接单、系统通知、公司取消订单，经个推到应用的接收者，弹出提示并转到相应的页面
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    Backend backend;

    @Before
    public void setUp() throws Exception {
        // A new backend for each test, so stores and ids never carry over; tearDown stops it even
        // when the test fails.
        backend = new Backend();
        backend.start();
        backend.useAsProxy();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** 等到弹出标题为 title 的提示，点确定，返回 activity 随之打开的页面 */
    static Intent confirm(String title, Activity activity) throws InterruptedException {
        // Each of the two waits is limited to ten seconds. If no dialog appears in time, the click
        // below throws; if only a dialog with another title exists, that dialog is clicked.
        long end = System.currentTimeMillis() + 10000;
        // The title is compared because an alert that was already answered can still be the latest
        // dialog. For example, after 司机已接单 the next call keeps idling until 系统通知 shows.
        while ((ShadowAlertDialog.getLatestAlertDialog() == null
                || !title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()))
                && System.currentTimeMillis() < end) {
            Launch.idle();
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = null;
        for (end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            Launch.idle();
            // getNextStartedActivity removes the intent it returns, so each started page is seen
            // once and later calls wait for a new launch.
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void alertsLeadToTheOrderTheNoticesAndTheCancelledOrders() throws Exception {
        Store.Member me = Session.signIn(backend, "13800000017");
        Store.Order o = new Store.Order();
        // The same fresh id is used for both id and orderId; the order belongs to company 1 and
        // the signed-in member.
        o.id = o.orderId = backend.store.nextId();
        o.service = "daijia";
        o.companyId = 1;
        o.memberId = me.memberId;
        o.startAddress = "观前街";
        o.endAddress = "苏州站";
        backend.store.orders.add(o);
        App.me().getSharedPreferences().edit().putBoolean("daijia", true).apply();
        ActivityController<MyOrderActivity> list = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(App.me(), MyOrderActivity.class)).setup();

        // Accepting with driver 101 sends the first push; the list activity is the one expected to
        // start the running order screen.
        Orders.accept(App.me(), backend.store, o.id, 101);
        Intent next = confirm("司机已接单", list.get());
        assertEquals(OrderDetailRunning.class.getName(), next.getComponent().getClassName());
        // The list is paused and stopped before the running screen is built, as happens when a new
        // page covers it.
        list.pause().stop();
        OrderDetailRunning running = Robolectric.buildActivity(OrderDetailRunning.class, next).setup().get();
        TextView driver = running.findViewById(R.id.accept_driver_name);
        // The driver name fills in later, so the loop idles until it has text or ten seconds pass;
        // the expected text is the name followed by the driver id 101 in brackets.
        for (long end = System.currentTimeMillis() + 10000; driver.length() == 0 && System.currentTimeMillis() < end; ) {
            Launch.idle();
        }
        assertEquals("王建国(101)", driver.getText().toString());

        // The raw JSON carries action NEW_NOTICE_ARRIVED; its title must match the alert, and its
        // message must land in the notiMessage preference.
        PushManager.deliver(App.me(), "{\"action\":\"NEW_NOTICE_ARRIVED\",\"title\":\"系统通知\",\"message\":\"端午节代驾八折\"}");
        Intent notices = confirm("系统通知", running);
        SharedPreferences prefs = App.me().getSharedPreferences();
        assertTrue(prefs.getBoolean("haveNewNotice", false));
        assertEquals("端午节代驾八折", prefs.getString("notiMessage", ""));
        assertEquals(MessageNotifiActionActivity.class.getName(), notices.getComponent().getClassName());

        // Cancelling with a reason must reopen the order list for the 代驾 service type and finish
        // the running screen.
        Orders.cancel(App.me(), backend.store, o.id, "附近暂无司机");
        next = confirm("订单已取消", running);
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("代驾", next.getStringExtra("serviceType"));
        assertTrue(running.isFinishing());
    }
}
