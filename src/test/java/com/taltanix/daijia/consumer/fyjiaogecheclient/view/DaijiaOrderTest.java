/*
 * Drives the daijia flow from the map. It covers the estimated price with a coupon chosen
 * automatically, a coupon chosen by hand, the price breakdown, placing the order and the refusal
 * of a second one. It also covers a German-locale price display and the prepay dialog with balance
 * and WeChat payment. Each test starts a fresh Backend as proxy and signs a member in, and coupons
 * are put straight into the backend store. The waitFor and nextStarted helpers here, which other
 * tests import, idle the app in a loop limited to ten seconds.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Launch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import backend.Backend;
import backend.Store;

// 代驾：地图上的估价、选券、价格明细和下单；预支付
@RunWith(RobolectricTestRunner.class)
public class DaijiaOrderTest {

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

    /** 给会员发一张券（seed 的 coupons 之一），到期时间 days 天后 */
    static Store.MemberCoupon give(Backend backend, String phone, long couponId, int days) {
        // start lies one second in the past, so the coupon is already valid. end is days ×
        // 86400000 ms ahead; for example, 10 days gives 864000000 ms. The long literal keeps the
        // product from overflowing int, which would happen from 25 days on.
        Store.MemberCoupon mc = new Store.MemberCoupon();
        mc.id = backend.store.nextId();
        mc.couponId = couponId;
        mc.phone = phone;
        mc.start = System.currentTimeMillis() - 1000;
        mc.end = System.currentTimeMillis() + days * 86400000L;
        backend.store.memberCoupons.add(mc);
        return mc;
    }

    /**
     * Returns quietly on timeout, so callers follow it with an assert that reports the failure.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Launch.idle();
        }
    }

    /**
     * Returns null if nothing starts within ten seconds; each intent returned is removed, so two
     * calls see two separate launches.
     */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            Launch.idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void ordersADriverWithAChosenCouponAfterSeeingThePrice() throws Exception {
        Store.Member member = Session.signIn(backend, "13800000001");
        // Two copies of coupon 1, ending in 10 and 20 days; the earlier one is expected by
        // default, and the later one is picked by hand below.
        give(backend, member.phone, 1, 10);
        Store.MemberCoupon later = give(backend, member.phone, 1, 20);
        MapActivity map = (MapActivity) Launch.launch();
        TextView total = map.findViewById(R.id.total_money);
        // 起点苏州：起步价38元，自动选上先到期的10元券
        waitFor(() -> "28.0".equals(total.getText().toString()));
        // Launch.describe(map) is only the failure message shown if the total is not 28.0.
        assertEquals(Launch.describe(map), "28.0", total.getText().toString());

        // 起点拖到拙政园后去选券：回来时（地图先暂停后恢复）不重新定位，起点仍是拙政园
        map.driver_map_view.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.3296, 120.6348)));
        waitFor(() -> "拙政园".equals(((TextView) map.findViewById(R.id.tv_out_set_place)).getText().toString()));
        map.findViewById(R.id.tv_coupon).performClick();
        Intent toCoupons = shadowOf(map).getNextStartedActivity();
        // Pause and resume are called by hand around the coupon page, with the result delivered
        // between them, in the order a device would use.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(map);
        CouponSelectActivity select = Robolectric.buildActivity(CouponSelectActivity.class, toCoupons).setup().get();
        waitFor(() -> select.presenter.coupons.size() == 2);
        // Position 2 with only two coupons means at least one leading row is counted; the next
        // line confirms that the later coupon was picked.
        shadowOf((ListView) select.findViewById(R.id.coupon_xlist)).performItemClick(2);
        assertEquals(later.id, shadowOf(select).getResultIntent().getLongExtra("couponId", 0));
        shadowOf(map).receiveResult(toCoupons, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(map);
        Launch.idle();

        map.findViewById(R.id.l_money).performClick();
        Activity explain = Robolectric.buildActivity(ExplainCash.class, shadowOf(map).getNextStartedActivity()).setup().get();
        // The breakdown shows the 38.0 start fee, the price before the coupon.
        assertEquals("起步价：38.0元", ((TextView) explain.findViewById(R.id.explain_qb)).getText().toString());

        map.findViewById(R.id.ensure).performClick();
        Intent next = nextStarted(map);
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("代驾", next.getStringExtra("serviceType"));
        // The order stores budgetPay 38.0 before the coupon and the coupon id in extra, and the
        // coupon points back to the order through orderId.
        Store.Order order = backend.store.orders.get(0);
        assertEquals("daijia", order.service);
        assertEquals(38.0, order.budgetPay, 0.01);
        assertEquals(later.id, order.extra.get("couponId").getAsLong());
        assertEquals(order.id, later.orderId);
        assertEquals(member.phone, order.phone);
        assertEquals("拙政园", order.startAddress);

        // 已有未结束的代驾单：服务器不再接单，应用转到我的订单并提示
        map.findViewById(R.id.ensure).performClick();
        assertEquals(MyOrderActivity.class.getName(), nextStarted(map).getComponent().getClassName());
        assertEquals("您有未支付的订单，请先支付", ShadowToast.getTextOfLatestToast());
        // Still one order: the second press created nothing.
        assertEquals(1, backend.store.orders.size());
    }

    @Test
    public void showsThePriceAfterTheCouponOnAPhoneWithCommaDecimals() throws Exception {
        Locale phone = Locale.getDefault();
        // German writes decimals with a comma; the total must still read 28.0, and finally
        // restores the locale so later tests keep theirs.
        Locale.setDefault(Locale.GERMANY);
        try {
            Store.Member member = Session.signIn(backend, "13800000003");
            give(backend, member.phone, 1, 10);
            MapActivity map = (MapActivity) Launch.launch();
            TextView total = map.findViewById(R.id.total_money);
            waitFor(() -> "28.0".equals(total.getText().toString()));
            assertEquals(Launch.describe(map), "28.0", total.getText().toString());
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void prepaysTheOrderAndFollowsWeChatsPayResult() throws Exception {
        // Company 1 is switched to prepay before sign-in and before the map opens.
        backend.store.company(1).prePay = true;
        Store.Member member = Session.signIn(backend, "13800000002");
        // A balance of 20 is below the 38.0 price, so paying from the balance must be refused.
        member.memberBalance = 20;
        MapActivity map = (MapActivity) Launch.launch();
        TextView total = map.findViewById(R.id.total_money);
        waitFor(() -> "38.0".equals(total.getText().toString()));
        map.findViewById(R.id.ensure).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pay_now) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("38.0", ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());
        assertEquals(View.GONE, pay.findViewById(R.id.pay_type_sign).getVisibility());

        // 余额不够：服务器拒绝，用户看到原因，余额不动
        pay.findViewById(R.id.pay_type_balance).performClick();
        pay.findViewById(R.id.pay_now).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("余额不足"));
        assertEquals("余额不足，请充值或选择其他支付方式", ShadowToast.getTextOfLatestToast());
        // Zero tolerance: the refusal must leave the balance at exactly 20.
        assertEquals(20, member.memberBalance, 0);

        // 微信：统一下单后调起微信，支付结果由微信交给 WXPayEntryActivity
        pay.findViewById(R.id.pay_type_wechat).performClick();
        pay.findViewById(R.id.pay_now).performClick();
        waitFor(() -> !pay.isShowing());
        // The map records itself under wxPayFrom before handing over to WeChat. The entry page is
        // then built by hand with errcode 0 in the WeChat SDK's result extra, and it must report
        // success and open the order list.
        assertEquals("MapActivity", App.me().getSharedPreferences().getString("wxPayFrom", ""));
        Intent paid = new Intent(map, WXPayEntryActivity.class).putExtra("_wxapi_baseresp_errcode", 0);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup().get();
        assertEquals("支付成功", ((TextView) entry.findViewById(R.id.pay_result)).getText().toString());
        assertEquals(MyOrderActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
    }
}
