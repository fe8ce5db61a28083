package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.ZhuanxianTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.Launch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;
import com.taltanix.daijia.consumer.fyjiaogecheclient.rangebar.RangeBar;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.PhoneBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

// 租车: the city's cars on the map, filtered by price, gearbox and brand, booked for a time span, then seen in my orders
@RunWith(RobolectricTestRunner.class)
public class ZucheTest {

    /**
     * Each test instance gets a fresh backend, started before the test and stopped after it.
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
    public void rentAFilteredCarFromTheMap() throws Exception {
        Session.signIn(backend, "13800000014");
        Activity map = Launch.launch();
        ViewGroup services = (ViewGroup) map.findViewById(R.id.no_scroll_service_type);
        // Clicks every child labelled with the rental name; the loop does not stop at the first
        // match.
        for (int i = 0; i < services.getChildCount(); i++) {
            if ("租车".equals(((TextView) services.getChildAt(i).findViewById(R.id.service_type)).getText().toString())) {
                services.getChildAt(i).performClick();
            }
        }
        RecyclerView cars = (RecyclerView) map.findViewById(R.id.zuche_list);
        // Waits until the dearest car's price shows, so the list has loaded before anything is
        // counted.
        waitFor(() -> Launch.describe(map).contains("[¥560/天]"));
        assertTrue(Launch.describe(map), Launch.describe(map).contains("[¥88/天]"));
        // Five adapter items minus the load-more footer leave four cars.
        assertEquals(4, cars.getAdapter().getItemCount() - 1); // 苏州市的四辆车（另有加载更多的脚）

        // 筛选：日租 100–300 元、自动挡，再选大众
        Launch.idle();
        map.findViewById(R.id.zuche_screen).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((RangeBar) filter.findViewById(R.id.zuche_range)).setThumbIndices(1, 3);
        ((CheckBox) filter.findViewById(R.id.check_zi)).setChecked(true);
        filter.findViewById(R.id.shaixuan_confirm).performClick(); // 未选品牌（brandId 0）：各品牌的都在
        // The cheapest car vanishing shows that the filtered list has replaced the full one.
        waitFor(() -> !Launch.describe(map).contains("[¥88/天]"));
        // Three items minus the footer leave the two cars in the range.
        assertEquals(Launch.describe(map), 2, cars.getAdapter().getItemCount() - 1);
        // The clicks that follow use the dialog captured earlier, so reopening the filter is
        // expected to show that same dialog.
        map.findViewById(R.id.zuche_screen).performClick();
        filter.findViewById(R.id.pingpai_open).performClick();
        // Robolectric only records the started intent, so the test builds the brand picker itself
        // from it.
        Intent brandIntent = shadowOf(map).getNextStartedActivity();
        SelectCarSeableActivity brands = Robolectric.buildActivity(SelectCarSeableActivity.class, brandIntent).setup().get();
        ListView brandList = (ListView) brands.findViewById(R.id.phone_listview);
        waitFor(() -> brandList.getAdapter() != null && brandList.getAdapter().getCount() > 0);
        for (int i = 0; i < brandList.getAdapter().getCount(); i++) {
            PhoneBean b = (PhoneBean) brandList.getAdapter().getItem(i);
            // Only rows of type ITEM are brand entries; rows of other types are skipped.
            if (b.getType() == SelectCarSeableActivity.ITEM && b.getName().equals("大众")) {
                brandList.performItemClick(brandList.getAdapter().getView(i, null, brandList), i, i);
            }
        }
        // Delivers the picker's result code and intent back to the map activity, as if the picker
        // had finished.
        shadowOf(map).receiveResult(brandIntent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        filter.findViewById(R.id.shaixuan_confirm).performClick();
        // The pricier car dropping out shows that the brand filter took effect.
        waitFor(() -> !Launch.describe(map).contains("[¥268/天]"));
        assertTrue(Launch.describe(map), Launch.describe(map).contains("[大众] [朗逸/1.6L自动挡] [苏E·Z1002] [5座] [¥128/天]"));
        assertEquals(1, cars.getAdapter().getItemCount() - 1);

        // 预约：取车、还车时间在选时间的底部窗里确认（还车的窗从取车后两小时起）
        cars.getChildAt(0).findViewById(R.id.ll_zuche_item).performClick();
        Dialog booking = ShadowDialog.getLatestDialog();
        booking.findViewById(R.id.rel_start_time).performClick();
        // Each time row opens its own picker dialog; confirming it right away keeps the picker's
        // preset time.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        booking.findViewById(R.id.rel_end_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        booking.findViewById(R.id.btn_car_order).performClick();
        // The success dialog appears only after the server stores the rental, so the wait checks
        // for both the stored rental and a new AlertDialog on top.
        waitFor(() -> !backend.store.rentals.isEmpty() && ShadowDialog.getLatestDialog() != booking
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Store.Rental rental = backend.store.rentals.get(0);
        assertEquals(2, rental.carId);
        // 2 * 3600000 ms is two hours, the earliest end the return-time picker allows.
        assertTrue(rental.endTime - rental.startTime >= 2 * 3600000L);

        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("下单成功", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler start the orders screen before the next intent
        // is read.
        Launch.idle();
        Intent orders = shadowOf(map).getNextStartedActivity();
        // The orders screen opens with the rental service already selected.
        assertEquals("租车", orders.getStringExtra("serviceType"));
        MyOrderActivity myOrders = Robolectric.buildActivity(MyOrderActivity.class, orders).setup().get();
        waitFor(() -> Launch.describe(myOrders).contains("大众朗逸"));
        // The listed amount shows as 128.0, which matches the car that was booked.
        assertTrue(Launch.describe(myOrders), Launch.describe(myOrders).contains("[¥128.0]"));
    }
}
