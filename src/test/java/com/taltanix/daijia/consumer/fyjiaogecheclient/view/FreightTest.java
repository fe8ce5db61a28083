/*
 * Drives the freight booking screens end to end under Robolectric against an in-process Backend
 * that the app uses as its proxy, then checks what the backend stored. Each freight test goes
 * through fromMap, which signs in, launches the map, picks the freight tab, clicks a button and
 * returns the intent the map fired. Each later screen is built by hand from the intent that
 * started it, and results are handed back with receiveResult in the order a real activity stack
 * would deliver them. fill plays the place-and-phone form for whichever screen opened it, and
 * waitFor pumps Launch.idle until asynchronous replies land.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Launch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

// Freight booked from the map's 货运 tab through a waypoint, and the member's common routes
@RunWith(RobolectricTestRunner.class)
public class FreightTest {

    /**
     * One backend per test instance; stopBackend shuts it down after each test, while starting it
     * is left to fromMap or to the test body.
     */
    private final Backend backend = new Backend();

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void freightThroughAWaypointIsPricedAlongItAndStoredWithTipAndFlags() throws Exception {
        // The start point comes with the map's intent, so only the waypoint and the destination
        // are filled below, and the stored order ends with three points: start, waypoint,
        // destination.
        ImproveOrder improve = Robolectric.buildActivity(ImproveOrder.class, fromMap(R.id.ensure)).setup().get();
        improve.findViewById(R.id.add_jing_txt).performClick();
        ListView jings = (ListView) improve.findViewById(R.id.jing_list);
        // Clicking row 0 of the waypoint list opens the place form for it; that form is answered
        // with an empty phone, since only the destination carries one.
        jings.performItemClick(jings.getAdapter().getView(0, null, jings), 0, 0);
        fill(improve, "石路步行街", 31.3160, 120.6020, "");
        improve.findViewById(R.id.end_rel).performClick();
        fill(improve, "观前街", 31.3170, 120.6330, "13900001111");
        TextView cash = (TextView) improve.findViewById(R.id.should_cash);
        // The price arrives asynchronously; its text is kept so it can later be compared with the
        // stored budgetPay.
        waitFor(() -> cash.getText().length() > 0);
        String shown = cash.getText().toString();
        // Sets the needMove flag asserted on the stored order at the end.
        improve.findViewById(R.id.need_move).performClick();
        improve.findViewById(R.id.to_remark_rel).performClick();
        // Activities built separately are not linked, so the remark screen's result intent is
        // passed back by hand under the intent that started it.
        Intent remarkIntent = shadowOf(improve).getNextStartedActivity();
        FreightRemark remark = Robolectric.buildActivity(FreightRemark.class, remarkIntent).setup().get();
        ((EditText) remark.findViewById(R.id.remark_edit)).setText("两台冰箱");
        remark.findViewById(R.id.remark_confirm).performClick();
        shadowOf(improve).receiveResult(remarkIntent, Activity.RESULT_OK, shadowOf(remark).getResultIntent());

        improve.findViewById(R.id.next_step).performClick();
        FreightVerifyActivity verify = Robolectric.buildActivity(FreightVerifyActivity.class,
                shadowOf(improve).getNextStartedActivity()).setup().get();
        // The tip dialog is whichever dialog was shown last; entering 10 should appear as a +10.0
        // suffix, so the amount is handled as a double.
        verify.findViewById(R.id.add_xiao_fee).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        ((EditText) tip.findViewById(R.id.input_edit)).setText("10");
        tip.findViewById(R.id.btn_confirm).performClick();
        assertEquals("（+10.0元小费）", ((TextView) verify.findViewById(R.id.xiao_fee)).getText().toString());
        verify.findViewById(R.id.create_order_now).performClick();
        // Placing the order is asynchronous and ends in an alert; its negative button is what
        // leads on to the order list here.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the posted start of the order list run before the next started intent is read.
        Launch.idle();
        Intent orders = shadowOf(verify).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("货运", orders.getStringExtra("serviceType"));

        // The store starts empty for this test, so index 0 is the order just placed.
        Store.Order order = backend.store.orders.get(0);
        JsonArray points = order.extra.getAsJsonArray("wayPoints");
        assertEquals(3, points.size());
        assertEquals("石路步行街", points.get(1).getAsJsonObject().get("address").getAsString().trim());
        // Rebuilds the route length as the sum of straight-line legs between consecutive waypoints
        // with the backend's own distance helper; the app is expected to record 1.3 times that, so
        // legs of 2 km and 3 km give 6.5.
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            JsonObject a = points.get(i - 1).getAsJsonObject(), b = points.get(i).getAsJsonObject();
            km += Store.km(a.get("lat").getAsDouble(), a.get("lng").getAsDouble(), b.get("lat").getAsDouble(), b.get("lng").getAsDouble());
        }
        assertEquals(km * 1.3, order.mileage, 0.01);
        assertTrue(order.runTime > 0);
        // Expected price is 45, plus 4 per km past 5, plus 0.3 per runTime unit; for a mileage of
        // 8 and a runTime of 10 that is 45 + 12 + 3 = 60.
        assertEquals(45 + (order.mileage - 5) * 4 + order.runTime * 0.3, order.budgetPay, 0.1);
        assertEquals(Double.parseDouble(shown), order.budgetPay, 0.05);
        // The test never picks a truck, so this is the truck the screen starts with.
        assertEquals("小面包车", order.truckTypeName);
        assertEquals("两台冰箱", order.memo);
        assertEquals(10, order.extra.get("tip").getAsDouble(), 0);
        assertTrue(order.extra.get("needMove").getAsBoolean());
    }

    @Test
    public void commonRouteIsSavedListedUsedAndDeleted() throws Exception {
        // The common-routes screen is opened from the map after the freight tab is chosen; this
        // member has no routes yet, so the empty placeholder must show first.
        ActivityController<CommonLineActivity> controller = Robolectric.buildActivity(CommonLineActivity.class,
                fromMap(R.id.tv_normal_routes)).setup();
        CommonLineActivity lines = controller.get();
        waitFor(() -> lines.findViewById(R.id.no_address).getVisibility() == View.VISIBLE);
        lines.findViewById(R.id.add_new_des).performClick();
        AddLineActivity add = Robolectric.buildActivity(AddLineActivity.class,
                shadowOf(lines).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.end_rel).performClick();
        fill(add, "苏州站", 31.3362, 120.6173, "13900002222");
        ((EditText) add.findViewById(R.id.line_name)).setText("到苏州站");
        add.findViewById(R.id.save).performClick();
        // Saving is asynchronous; on success the add screen finishes itself and shows a saved
        // toast.
        waitFor(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // The test relies on a pause and resume making the list screen reload its routes; a count
        // of 1 shows exactly one route was saved.
        controller.pause().resume();
        ListView list = (ListView) lines.findViewById(R.id.list_destination);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(Launch.describe(lines), Launch.describe(lines).contains("到苏州站"));
        // Tapping the route starts a freight form filled from it, which is checked through
        // Launch.describe.
        list.performItemClick(row, 0, 0);
        ImproveOrder improve = Robolectric.buildActivity(ImproveOrder.class,
                shadowOf(lines).getNextStartedActivity()).setup().get();
        assertTrue(Launch.describe(improve).contains("苏州站"));

        ((ViewGroup) row).getChildAt(1).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(backend.store.roadLines.values().iterator().next().isEmpty());
    }

    @Test
    public void aCompanyThatOnlyCarriesFreightOpensTheMapOnItsFirstTruck() throws Exception {
        // No sign-in here: the company is set to offer only freight before the map launches, so
        // the map is expected to open on freight and show the capacity of its first truck.
        backend.start();
        backend.useAsProxy();
        backend.store.company(1).services = Arrays.asList("freight");
        Activity map = Launch.launch();
        TextView capacity = (TextView) map.findViewById(R.id.tv_carrying_capacity);
        waitFor(() -> capacity.getText().length() > 0);
        assertEquals("载重0.8吨", capacity.getText().toString());
    }

    /** 登录后在地图上选货运，点 view，得到地图为此启动的界面 */
    private Intent fromMap(int view) throws Exception {
        backend.start();
        backend.useAsProxy();
        // Signing in before launch makes the map open for a signed-in member.
        Session.signIn(backend, "13800000011");
        Activity map = Launch.launch();
        ViewGroup services = (ViewGroup) map.findViewById(R.id.no_scroll_service_type);
        // Clicks every tab whose label is the freight service; the loop does not stop at the first
        // match.
        for (int i = 0; i < services.getChildCount(); i++) {
            if (((TextView) services.getChildAt(i).findViewById(R.id.service_type)).getText().equals("货运")) {
                services.getChildAt(i).performClick();
            }
        }
        map.findViewById(view).performClick();
        // The caller builds the next screen from this intent.
        return shadowOf(map).getNextStartedActivity();
    }

    /** caller 刚打开的 FreightFillMsg 里选好地点、填上电话，确认后把结果交回 caller */
    private static void fill(Activity caller, String place, double lat, double lng, String phone) {
        // The caller's last started intent is the form's; it is kept so the result can later go
        // back under it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        FreightFillMsg fill = Robolectric.buildActivity(FreightFillMsg.class, intent).setup().get();
        fill.findViewById(R.id.fre_place_con).performClick();
        // The place picker launched by the click is answered directly with the given lat, lng and
        // place name and an empty detail.
        shadowOf(fill).receiveResult(shadowOf(fill).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("lat", lat).putExtra("lng", lng).putExtra("business", place).putExtra("detail", ""));
        ((EditText) fill.findViewById(R.id.edit_fre_phone)).setText(phone);
        fill.findViewById(R.id.fre_msg_confirm).performClick();
        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, shadowOf(fill).getResultIntent());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Idles the app for up to ten seconds while the condition is false, then asserts it, so a
        // timeout fails the test here.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            Launch.idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
