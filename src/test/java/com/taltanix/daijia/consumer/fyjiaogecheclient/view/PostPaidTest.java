package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.DaijiaOrderTest.nextStarted;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.DaijiaOrderTest.waitFor;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivityTest.myOrders;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivityTest.open;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivityTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Orders;
import backend.Store;

// 后付费：司机按舒适型专车的收费标准结算，乘客在我的订单里打开待付的单付款
@RunWith(RobolectricTestRunner.class)
public class PostPaidTest {

    Backend backend;
    Store.Member me;
    Store.Order o;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.start();
        backend.useAsProxy();
        me = Session.signIn(backend, "13800000015");
        // A balance of 20 is below the fare, so the first balance payment has to fail.
        me.memberBalance = 20;
        o = order(backend, me, "zhuanche", "苏州站", "园区");
        Orders.accept(App.me(), backend.store, o.id, 103);
        Orders.arrive(App.me(), backend.store, o.id);
        Orders.start(backend.store, o.id);
        // 起步价12元含3公里，超出的9公里每公里2.5元，30分钟每分钟0.4元
        Orders.settle(App.me(), backend.store, o.id, 12, 30);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    PostPaid openUnpaid() throws Exception {
        PostPaid paid = (PostPaid) open(myOrders("专车"), 0);
        waitFor(() -> paid.should_pay.getText().length() > 0);
        return paid;
    }

    /** 选支付方式，点立即支付并确认，等到有提示 */
    static String pay(PostPaid paid, int payType) throws Exception {
        // The toast is cleared so the wait below sees this payment's toast, not the one before.
        ShadowToast.reset();
        paid.findViewById(payType).performClick();
        paid.pay_now.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void paysTheSettledFareFromTheBalance() throws Exception {
        PostPaid paid = openUnpaid();
        // Worked fare: 12 + 9×2.5 + 30×0.4 = 12 + 22.5 + 12 = 46.5.
        assertEquals("46.5", paid.should_pay.getText().toString());
        assertEquals("46.5元", ((TextView) paid.findViewById(R.id.all_cash)).getText().toString());

        // Both failures leave the order unpaid on the same page, so the next payment can be tried
        // without reopening.
        assertEquals("支付已取消", pay(paid, R.id.pay_type_alipay));
        assertEquals("余额不足，请充值或选择其他支付方式", pay(paid, R.id.pay_type_balance));
        me.memberBalance = 100;
        assertEquals("支付成功", pay(paid, R.id.pay_type_balance));
        assertEquals(OrderDetailReview.class.getName(), nextStarted(paid).getComponent().getClassName());
        // 100 − 46.5 = 53.5.
        assertEquals(53.5, me.memberBalance, 0.01);
        // Status 5 is what a paid order is stored as here.
        assertEquals(5, o.status);
        assertFalse(o.treatment);
    }

    @Test
    public void movesOnToTheReviewWhenTheDriverTakesCash() throws Exception {
        PostPaid paid = openUnpaid();
        // The driver finishes the order on the server while the page is open. The page moves on to
        // review without touching the balance, which stays 20.
        Orders.finish(App.me(), backend.store, o.id);
        assertEquals(OrderDetailReview.class.getName(), nextStarted(paid).getComponent().getClassName());
        assertEquals("订单已结算", ShadowToast.getTextOfLatestToast());
        assertEquals(20, me.memberBalance, 0.01);
    }
}
