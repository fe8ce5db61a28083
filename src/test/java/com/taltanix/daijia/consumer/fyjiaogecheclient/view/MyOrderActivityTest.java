/*
 * Checks the order list opened from the profile: one tab per service, only the signed-in member's
 * orders, and the screen each row opens by its status. The static helpers are shared with other
 * tests. order adds a store order with fixed coordinates, myOrders builds the list screen with
 * both services enabled, and show switches tabs and waits for loading. rows renders each row as
 * status and start text, and open clicks a row and builds whatever activity it started.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.DaijiaOrderTest.nextStarted;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.DaijiaOrderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Store;

// 我的订单：从个人中心进入，按业务看本人的订单（新的在前），点订单按其状态进入相应的页面
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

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

    /** 会员在苏州畅行下的一单，如各业务下单时所记（专车为舒适型） */
    static Store.Order order(Backend backend, Store.Member m, String service, String from, String to) {
        Store.Order o = new Store.Order();
        // id and orderId share the next store id, and orderNo is T followed by that id.
        o.id = o.orderId = backend.store.nextId();
        o.orderNo = "T" + o.id;
        o.service = service;
        o.companyId = 1;
        o.memberId = m.memberId;
        o.phone = m.phone;
        // created and serverTime are both now; status is left at its default, so callers set it
        // where a test needs it.
        o.created = o.serverTime = System.currentTimeMillis();
        o.startAddress = from;
        o.startLat = 31.2990;
        o.startLng = 120.5853;
        o.endAddress = to;
        o.endLat = 31.3170;
        o.endLng = 120.6690;
        o.carTypeName = "舒适型";
        o.budgetPay = 30;
        backend.store.orders.add(o);
        return o;
    }

    /** 我的订单，如个人中心打开它（公司开通代驾和专车），显示业务 service 的订单 */
    static MyOrderActivity myOrders(String service) throws Exception {
        // Both services are enabled before the screen is built, so a tab exists for each.
        App.me().getSharedPreferences().edit().putBoolean("daijia", true).putBoolean("zhuanche", true).apply();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(App.me(), MyOrderActivity.class)).setup().get();
        show(orders, service);
        return orders;
    }

    /** 点业务 service 的按钮，等列表出来 */
    static void show(MyOrderActivity orders, String service) throws Exception {
        // Waits out the first load before looking for the tab, then waits again for the chosen
        // tab's orders.
        waitFor(() -> !orders.presenter.getIsLoadingOrder());
        for (int i = 0; i < orders.noScrollContainer.getChildCount(); i++) {
            View tab = orders.noScrollContainer.getChildAt(i);
            if (((TextView) tab.findViewById(R.id.service_type)).getText().toString().equals(service)) {
                tab.performClick();
            }
        }
        waitFor(() -> !orders.presenter.getIsLoadingOrder());
    }

    /** 列表各行：状态 出发地 */
    static List<String> rows(MyOrderActivity orders) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < orders.presenter.adapter.getCount(); i++) {
            // Rows are produced by calling getView directly, so this works without the list being
            // laid out.
            View row = orders.presenter.adapter.getView(i, null, orders.listView);
            rows.add(((TextView) row.findViewById(R.id.order_status)).getText() + " "
                    + ((TextView) row.findViewById(R.id.out_set_place)).getText());
        }
        return rows;
    }

    /** 点第 row 行的订单，打开它启动的页面 */
    @SuppressWarnings("unchecked")
    static Activity open(MyOrderActivity orders, int row) throws Exception {
        orders.presenter.adapter.getView(row, null, orders.listView).performClick();
        Intent next = nextStarted(orders);
        // The activity class is loaded from the intent's component name, so whatever screen the
        // row starts can be built; the cast is unchecked.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                .setup().get();
    }

    @Test
    public void listsTheMembersOrdersOfEachServiceAndOpensOneByItsStatus() throws Exception {
        Store.Member me = Session.signIn(backend, "13800000011");
        order(backend, me, "daijia", "观前街", "苏州站").status = 3;
        order(backend, me, "daijia", "石路", "金鸡湖");
        order(backend, me, "zhuanche", "苏州站", "园区").status = 5;
        order(backend, me, "zhuanche", "石路", "园区").status = 6;
        Store.Member other = new Store.Member();
        other.memberId = backend.store.nextId();
        // Belongs to another member, so it must not appear in this member's list.
        order(backend, other, "daijia", "平江路", "寒山寺");

        MyOrderActivity orders = myOrders("代驾");
        // The order added later comes first: the one with default status shows as new, the one
        // with status 3 as unrated, and the other member's order is absent.
        assertEquals(Arrays.asList("新单 石路", "未评价 观前街"), rows(orders));
        // Row 1 opens the review screen, where the collect-driver button is hidden for this
        // service.
        assertEquals(View.GONE, ((OrderDetailReview) open(orders, 1)).collectDriver.getVisibility()); // 只收藏专车司机

        show(orders, "专车");
        assertEquals(Arrays.asList("已销单 石路", "未评价 苏州站"), rows(orders));
        // Row 0 has status 6; clicking it starts nothing.
        orders.presenter.adapter.getView(0, null, orders.listView).performClick(); // 已销单的没有详情页
        assertNull(shadowOf(orders).getNextStartedActivity());
        assertEquals(View.GONE, orders.no_order.getVisibility());
        // Row 1 has status 5 and opens the review screen.
        Activity review = open(orders, 1);
        assertEquals(OrderDetailReview.class, review.getClass());
    }
}
