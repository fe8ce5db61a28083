/*
 * Tests zhuanche booking from the map through to payment, under Robolectric against a local
 * backend. The test turns on prepay for company 1, gives the member a balance of 100 and a coupon,
 * launches the map, picks a service and confirms, then builds ZhuanCheActivity from the started
 * intent. It checks the discounted fare, adds a second car type through ChooseCarActivity, and
 * pays from the balance. It then checks the balance, the account record and the two grouped
 * orders, and a refused second booking. parceled copies intents through a Parcel, so only what
 * survives writing and reading reaches the next activity.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.DaijiaOrderTest.give;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.DaijiaOrderTest.nextStarted;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.DaijiaOrderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.Launch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

// 专车：从地图的专车业务进入，叫两种车各一辆，用券，余额预付
@RunWith(RobolectricTestRunner.class)
public class ZhuancheOrderTest {

    /**
     * Created in setUp, so each test has its own server and store.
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

    /** 如系统在活动之间传递时那样，经 Parcel 复制的 intent */
    static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The position is reset to 0 after writing, so createFromParcel reads from the start.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void ordersTwoCarsAndPaysFromTheBalance() throws Exception {
        // With prePay on company 1, creating the order leads to the payment dialog checked below.
        backend.store.company(1).prePay = true;
        Store.Member member = Session.signIn(backend, "13800000003");
        member.memberBalance = 100;
        Store.MemberCoupon coupon = give(backend, member.phone, 2, 10);
        MapActivity map = (MapActivity) Launch.launch();
        ((ViewGroup) map.findViewById(R.id.no_scroll_service_type)).getChildAt(1).performClick();
        map.findViewById(R.id.ensure).performClick();
        ZhuanCheActivity zc = Robolectric.buildActivity(ZhuanCheActivity.class, nextStarted(map)).setup().get();
        TextView total = zc.findViewById(R.id.total_money);
        // 舒适型起步价12元，自动用上八五折券：减2元
        waitFor(() -> zc.findViewById(R.id.create_car).isEnabled());
        // The screen description is the failure message if the total is wrong.
        assertEquals(Launch.describe(zc), "10.0", total.getText().toString());

        // 选车：再加一辆商务型；至多 limitAmounts（2）辆
        zc.findViewById(R.id.choose_car_type).performClick();
        // The intent is copied through a Parcel before use; this copy is also the request that
        // receiveResult matches later.
        Intent toChoose = parceled(nextStarted(zc));
        ChooseCarActivity choose = Robolectric.buildActivity(ChooseCarActivity.class, toChoose).setup().get();
        View row = ((ViewGroup) choose.findViewById(R.id.car_recyclerView)).getChildAt(1);
        row.findViewById(R.id.img_add).performClick();
        // The first add brings the total to two cars, which is the limit, so the second add is
        // refused and the row stays at 1.
        row.findViewById(R.id.img_add).performClick();
        assertEquals("已达到可选的最大数量", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        choose.findViewById(R.id.ensure).performClick();
        // The result intent is copied through a Parcel too and returned against the same request
        // intent.
        shadowOf(zc).receiveResult(toChoose, Activity.RESULT_OK, parceled(shadowOf(choose).getResultIntent()));
        // 28.0 is 10.0 for the discounted comfort car plus 18 for the business car.
        assertEquals("28.0", total.getText().toString());

        Launch.idle(); // ButterKnife 的点击防抖在下一帧才放开
        zc.findViewById(R.id.create_car).performClick();
        // The pay dialog is told apart by its pay_now view, since some other dialog may be the
        // latest one first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pay_now) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.pay_type_balance).performClick();
        pay.findViewById(R.id.pay_now).performClick();
        assertEquals(MyOrderActivity.class.getName(), nextStarted(zc).getComponent().getClassName());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        // 100 − 28 = 72.
        assertEquals(72, member.memberBalance, 0.01);
        // 账户流水里记下这笔消费和付后的余额
        Store.Record spent = backend.store.records.get(0);
        assertEquals(28, spent.recordMoney, 0.01);
        assertEquals(72, spent.recordBalance, 0.01);
        assertEquals(2, backend.store.orders.size());
        Store.Order comfort = backend.store.orders.get(0), business = backend.store.orders.get(1);
        assertEquals("舒适型", comfort.carTypeName);
        assertEquals("商务型", business.carTypeName);
        // Both orders from one booking share the same orderGroupId.
        assertEquals(comfort.extra.get("orderGroupId"), business.extra.get("orderGroupId"));
        // The coupon is attached only to the first order, the comfort car.
        assertEquals(comfort.id, coupon.orderId);
        assertEquals("balance", business.extra.get("payType").getAsString());

        // 还有未付款的专车单时再叫车：拒绝的理由是给人读的话
        Launch.idle();
        // Booking again while a zhuanche order is still unpaid is refused with this message.
        zc.findViewById(R.id.create_car).performClick();
        waitFor(() -> "您还有未完成或未付款的专车订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您还有未完成或未付款的专车订单", ShadowToast.getTextOfLatestToast());
    }
}
