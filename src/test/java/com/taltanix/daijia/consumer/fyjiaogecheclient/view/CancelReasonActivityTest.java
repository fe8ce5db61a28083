/*
 * Covers cancelling a running daijia order from the reason page, against a fresh Backend and with
 * helpers from DaijiaOrderTest and MyOrderActivityTest. Each test creates an order for a new
 * member and has the backend accept it. Each then follows the same path: order list, running
 * order, popup menu, cancel page, second reason. The first test expects success with that reason
 * stored; the second marks the driver as arrived first and expects a refusal with the page left
 * open.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.DaijiaOrderTest.nextStarted;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.DaijiaOrderTest.waitFor;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivityTest.myOrders;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivityTest.open;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivityTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Orders;
import backend.Store;

// 取消订单：从进行中订单的菜单进入，选原因取消；司机开始服务后服务器拒绝取消
@RunWith(RobolectricTestRunner.class)
public class CancelReasonActivityTest {

    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.start();
        backend.useAsProxy();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** 我的订单 → 进行中的代驾单 → 菜单里的取消订单，选第二个原因确定 */
    CancelReasonActivity cancelWithReason2() throws Exception {
        // Opens the first row of the 代驾 list, which must be the running order screen or the cast
        // fails.
        OrderDetailRunning running = (OrderDetailRunning) open(myOrders("代驾"), 0);
        running.imgPopup.performClick();
        // The popup menu is read back as the application's latest popup window, and its p_cancel
        // item starts the cancel page.
        shadowOf(running.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.p_cancel).performClick();
        CancelReasonActivity cancel = Robolectric.buildActivity(CancelReasonActivity.class, nextStarted(running)).setup().get();
        cancel.cancelReason2.performClick();
        // Returns right after the confirm click without waiting, so each test waits for its own
        // outcome.
        cancel.ensureCancel.performClick();
        return cancel;
    }

    @Test
    public void cancelsAnAcceptedOrderWithTheChosenReason() throws Exception {
        Store.Member me = Session.signIn(backend, "13800000013");
        Store.Order o = order(backend, me, "daijia", "观前街", "苏州站");
        Orders.accept(App.me(), backend.store, o.id, 101);

        CancelReasonActivity cancel = cancelWithReason2();
        waitFor(cancel::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The backend stores status 5 for this cancel and keeps the chosen reason's text under
        // cancelCause in the order's extra.
        assertEquals(5, o.status);
        assertEquals(cancel.cancelReason2.getText().toString(), o.extra.get("cancelCause").getAsString());
    }

    @Test
    public void refusesOnceTheDriverHasStarted() throws Exception {
        Store.Member me = Session.signIn(backend, "13800000014");
        Store.Order o = order(backend, me, "daijia", "观前街", "苏州站");
        Orders.accept(App.me(), backend.store, o.id, 101);
        // arrive moves the order to status 2, as the last check shows, and the server then refuses
        // to cancel.
        Orders.arrive(App.me(), backend.store, o.id);

        CancelReasonActivity cancel = cancelWithReason2();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单已开始服务或已结束，不能取消", ShadowToast.getTextOfLatestToast());
        // On refusal the page stays open and the status stays at 2.
        assertFalse(cancel.isFinishing());
        assertEquals(2, o.status);
    }
}
