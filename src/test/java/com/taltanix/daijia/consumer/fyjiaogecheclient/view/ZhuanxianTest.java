/*
 * Runs the 专线 booking under Robolectric against a Backend that is started before each test and
 * stopped after it. The test signs a member in, stores a coupon for them, taps 专线 on the map,
 * waits for the line list and taps the first line's pinche price. It builds the verify screen from
 * the intent the map started, because Robolectric records started activities instead of running
 * them. It then checks the price with the coupon taken off, hands back start and end places as the
 * location picker would, and creates the order. Last, it compares the order the backend stored
 * with a price worked out here from the route; ZucheTest imports waitFor from this class.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

import backend.Backend;
import backend.Store;

// 专线: from the line list on the map to a pinche order, priced by the line's tariff over the route, with the member's coupon
@RunWith(RobolectricTestRunner.class)
public class ZhuanxianTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own Backend and its
     * own store.
     */
    private final Backend backend = new Backend();

    @Before
    public void startBackend() throws Exception {
        backend.start();
        backend.useAsProxy();
    }

    @After
    public void stopBackend() throws Exception {
        Launch.idle(); // 让 ButterKnife 点击防抖的恢复在本测试里执行
        backend.stop();
    }

    @Test
    public void bookAPincheSeatOnALineFromTheMap() throws Exception {
        Store.Member member = Session.signIn(backend, "13800000013");
        Store.MemberCoupon coupon = new Store.MemberCoupon();
        coupon.id = backend.store.nextId();
        coupon.couponId = 5;
        coupon.phone = member.phone;
        // The coupon is valid from one second ago for 86,400,000 ms (24 hours), so it is in force
        // whenever the verify page asks for it.
        coupon.start = System.currentTimeMillis() - 1000;
        coupon.end = coupon.start + 86400000L;
        // Added straight to the store; the last assertion expects this same object's orderId to be
        // set to the new order's id.
        backend.store.memberCoupons.add(coupon);

        Activity map = Launch.launch();
        ViewGroup services = (ViewGroup) map.findViewById(R.id.no_scroll_service_type);
        // Clicks every service entry labelled 专线. If none is found, nothing is clicked, the wait
        // below runs out and the assertion fails.
        for (int i = 0; i < services.getChildCount(); i++) {
            if ("专线".equals(((TextView) services.getChildAt(i).findViewById(R.id.service_type)).getText().toString())) {
                services.getChildAt(i).performClick();
            }
        }
        RecyclerView lines = (RecyclerView) map.findViewById(R.id.zhuanxian_list);
        // Waits for two line rows and the loaded 拼车 price. waitFor does not throw on timeout, so
        // the assertion after it carries the screen description as its failure message.
        waitFor(() -> lines.getChildCount() == 2 && Launch.describe(map).contains("[60.0]"));
        // For each line the description lists the two cities, the two stations, then each ride
        // kind with its price.
        assertTrue(Launch.describe(map), Launch.describe(map).contains("[苏州市] [上海市] [苏州站] [虹桥火车站] [拼车] [60.0] [包车] [260.0] [寄货] [30.0]"));

        lines.getChildAt(0).findViewById(R.id.ll_pinche).performClick();
        // Robolectric records the started activity instead of running it, so the verify screen is
        // built here from that intent.
        Intent next = shadowOf(map).getNextStartedActivity();
        ZhuanxianVerifyActivity verify = Robolectric.buildActivity(ZhuanxianVerifyActivity.class, next).setup().get();
        TextView total = (TextView) verify.findViewById(R.id.total_money);
        // The loading overlay going away marks the price as loaded.
        waitFor(() -> verify.findViewById(R.id.loading_container).getVisibility() == View.GONE);
        assertEquals("45.0", total.getText().toString()); // 60 元一口价减 15 元券

        pick(verify, R.id.start_place, "苏州站", 31.3362, 120.6173);
        pick(verify, R.id.end_place, "虹桥火车站", 31.2003, 121.3289);
        // Once both places are set, the total is worked out again from the route, so waiting for
        // it to leave 45.0 waits for that new price.
        waitFor(() -> !total.getText().toString().equals("45.0"));
        // Clears the click debounce left by the last place pick before tapping create.
        Launch.idle();
        verify.findViewById(R.id.create_car).performClick();
        waitFor(verify::isFinishing);
        assertEquals(MyOrderActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // 路程按直线距离的 1.3 倍：起步 50 元含 30 公里，超出每公里 1.5 元
        Store.Order order = backend.store.orders.get(0);
        // Worked example: a 70 km straight line gives 91 km of route, so the budget is 50 + (91 −
        // 30) × 1.5 = 141.5.
        double mileage = Store.km(31.3362, 120.6173, 31.2003, 121.3289) * 1.3;
        // The 0.2 margin lets the app's figure differ from this one by up to 0.2.
        assertEquals(50 + (mileage - 30) * 1.5, order.budgetPay, 0.2);
        // The shown total is the budget less the 15 coupon, with one decimal: a budget of 141.5
        // shows as 126.5.
        assertEquals(String.format("%.1f", order.budgetPay - 15), total.getText().toString());
        assertEquals("zhuanxian", order.service);
        assertEquals("拼车", order.orderType);
        assertEquals("苏州-上海", order.lineName);
        assertEquals("苏州站", order.startAddress);
        // Passes only if the backend set orderId on the very coupon object created above and held
        // in its store.
        assertEquals(order.id, coupon.orderId);
    }

    /** 地点页选好的地点，如 ManuallyLocateActivity 交回的那样 */
    private static void pick(Activity activity, int placeView, String name, double lat, double lng) throws Exception {
        Launch.idle(); // ButterKnife 的点击防抖：上一次点击后主线程空闲了才接受下一次
        // The place row opens ManuallyLocateActivity; the next lines check this before faking its
        // result.
        activity.findViewById(placeView).performClick();
        Intent locate = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManuallyLocateActivity.class.getName(), locate.getComponent().getClassName());
        // The same name fills both business and detail, and lat and lng carry the coordinates as
        // doubles.
        Intent result = new Intent().putExtra("lat", lat).putExtra("lng", lng).putExtra("business", name).putExtra("detail", name);
        // Delivers RESULT_OK with these extras to the activity's onActivityResult, as if the
        // picker had returned.
        shadowOf(activity).receiveResult(locate, Activity.RESULT_OK, result);
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // Polls for at most 10,000 ms of wall time, running Launch.idle between checks. On timeout
        // it returns quietly, so callers assert afterwards. A condition that is already true
        // returns at once, without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Launch.idle();
        }
    }
}
