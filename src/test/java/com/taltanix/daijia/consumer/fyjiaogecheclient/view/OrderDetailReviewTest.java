/*
 * Takes a special-car order through the backend's accept, arrive, settle and finish helpers, then
 * rates it from the order list and checks the finished order's detail. It reuses
 * MyOrderActivityTest's helpers to build the list and open rows, and DaijiaOrderTest's waitFor to
 * wait for asynchronous replies.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.DaijiaOrderTest.waitFor;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivityTest.myOrders;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivityTest.open;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivityTest.order;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;
import backend.Orders;
import backend.Store;

// 评价：完成的专车单从我的订单进入评价，收藏司机，评价后再看已完成订单的详情
@RunWith(RobolectricTestRunner.class)
public class OrderDetailReviewTest {

    /**
     * Created and started in setUp and stopped in tearDown.
     */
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

    @Test
    public void ratesTheFinishedOrderAndShowsItAsOver() throws Exception {
        Store.Member me = Session.signIn(backend, "13800000016");
        Store.Order o = order(backend, me, "zhuanche", "苏州站", "园区");
        // The four calls move the order along in this order until it is finished; 103 is the
        // driver id passed to accept.
        Orders.accept(App.me(), backend.store, o.id, 103);
        Orders.arrive(App.me(), backend.store, o.id);
        Orders.settle(App.me(), backend.store, o.id, 12, 30);
        Orders.finish(App.me(), backend.store, o.id);

        MyOrderActivity orders = myOrders("专车");
        OrderDetailReview review = (OrderDetailReview) open(orders, 0);
        assertEquals("李明", review.driverName.getText().toString());
        review.collectDriver.performClick();
        // Waits for any toast to appear, then checks its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        review.ratingBar.setRating(4);
        review.editReview.setText("司机很准时");
        review.uploadReview.performClick();
        // The screen finishes once the review is accepted; the store order then carries the review
        // flag and a score of 4.
        waitFor(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(o.review);
        assertEquals(4, o.orderScore, 0);

        // Refreshing reloads the list, where the rated order now shows as done and its row opens
        // the finished detail with the total and the review text.
        orders.onRefresh();
        waitFor(() -> rows(orders).equals(Arrays.asList("已完成 苏州站")));
        assertEquals(Arrays.asList("已完成 苏州站"), rows(orders));
        OrderDetailOver over = (OrderDetailOver) open(orders, 0);
        assertEquals("46.5", over.allPay.getText().toString());
        assertEquals("司机很准时", over.orderReview1.getText().toString());
    }
}
