/*
 * Checks errand orders against a local Backend. The first test signs in and picks the 跑腿 tab on
 * the map. It sets the destination through an activity result, confirms to reach the errand
 * screen, switches to 帮我送, and adds a description and a camera photo. After placing the order, it
 * checks the stored order and that the shown price follows 10 + 2 per km over 3 km + 0.2 ×
 * runTime. The second test puts a running errand in the store and builds the errand screen
 * directly from extras, expecting a refusal that opens the order list.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.Launch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.PaotuiType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;

import backend.Backend;
import backend.Store;

// An errand ordered from the map's 跑腿 tab, with a description and a photo, priced by the area's tariff;
// refused while the member still has one running
@RunWith(RobolectricTestRunner.class)
public class ErrandOrderTest {

    /**
     * JUnit makes a new instance per test, so each test has its own backend; each test starts it
     * itself, and stopBackend stops it afterwards.
     */
    private final Backend backend = new Backend();

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void errandFromTheMapIsPricedAndStoredWithItsPhoto() throws Exception {
        backend.start();
        backend.useAsProxy();
        Session.signIn(backend, "13800000010");
        Activity map = Launch.launch();
        ViewGroup services = (ViewGroup) map.findViewById(R.id.no_scroll_service_type);
        // Scans all tabs and clicks the one labelled 跑腿, so the test does not depend on tab order.
        for (int i = 0; i < services.getChildCount(); i++) {
            if (((TextView) services.getChildAt(i).findViewById(R.id.service_type)).getText().equals("跑腿")) {
                services.getChildAt(i).performClick();
            }
        }
        map.findViewById(R.id.rl_to_place).performClick();
        // The destination page's result is delivered directly with lat, lng, business and detail
        // for 石路步行街.
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("lat", 31.3160).putExtra("lng", 120.6020).putExtra("business", "石路步行街")
                .putExtra("detail", "姑苏区石路8号"));
        Launch.idle();
        map.findViewById(R.id.ensure).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        PaotuiVerifyActivity screen = Robolectric.buildActivity(PaotuiVerifyActivity.class, next).setup().get();
        TextView cash = (TextView) screen.findViewById(R.id.should_cash);
        // Waits up to ten seconds for cash_container to become visible before the order is
        // changed.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && screen.findViewById(R.id.cash_container).getVisibility() != View.VISIBLE; ) {
            Launch.idle();
        }

        screen.findViewById(R.id.right_arrow).performClick(); // 帮我买 → 帮我送
        screen.findViewById(R.id.txt_need).performClick();
        // The need field opens a dialog; its input and confirm button set the description 买两杯咖啡.
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.input_edit)).setText("买两杯咖啡");
        remark.findViewById(R.id.btn_confirm).performClick();
        // Permissions are granted first so that the photo button reaches its alert. Its negative
        // button is pressed, and the activity it starts gets a 400×300 bitmap back in the data
        // extra.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.take_photo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Launch.idle();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        screen.findViewById(R.id.call_confirm).performClick();
        Intent orders = null;
        // Placing the order completes asynchronously, so the loop idles until the order list
        // starts or ten seconds pass.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && orders == null; ) {
            Launch.idle();
            orders = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("跑腿", orders.getStringExtra("serviceType"));

        assertEquals(1, backend.store.orders.size());
        Store.Order order = backend.store.orders.get(0);
        assertEquals("errand", order.service);
        assertEquals("买两杯咖啡", order.content);
        assertEquals("帮我送", order.orderType);
        assertEquals("石路步行街", order.endAddress);
        // One photo gives one entry in the comma-separated imgs.
        assertEquals(1, order.imgs.split(",").length);
        assertTrue(order.mileage > 3);
        // For example, mileage 5 and runTime 10 give 10 + (5−3)×2 + 10×0.2 = 16.0, allowed within
        // 0.1; the mileage check above keeps the over-3 km term positive.
        assertEquals(10 + (order.mileage - 3) * 2 + order.runTime * 0.2, order.budgetPay, 0.1);
        // The screen shows budgetPay with one decimal, like 16.0.
        assertEquals(new DecimalFormat("0.0").format(order.budgetPay), cash.getText().toString());
    }

    @Test
    public void errandWhileOneIsStillRunningIsRefusedToMyOrders() throws Exception {
        backend.start();
        backend.useAsProxy();
        Store.Order running = new Store.Order();
        running.service = "errand";
        // An errand of this member at status 2 already exists, so the backend must refuse a new
        // one.
        running.status = 2;
        running.memberId = Session.signIn(backend, "13800000012").memberId;
        backend.store.orders.add(running);
        // The company id preference and a saved errand type are set up because the screen is built
        // directly from extras, without going through the map.
        App.me().getSharedPreferences().edit().putLong("companyID", 1).apply();
        PaotuiType type = new PaotuiType();
        type.id = 13;
        type.areaId = 16;
        type.typeName = "帮我办";
        type.save();
        // Start, end and remark arrive as the lat, lng, addr, endLat, endLng, endAddr and
        // remarkStr extras.
        PaotuiVerifyActivity screen = Robolectric.buildActivity(PaotuiVerifyActivity.class, new Intent()
                .putExtra("lat", 31.3005).putExtra("lng", 120.5890).putExtra("addr", "三香广场")
                .putExtra("endLat", 31.3160).putExtra("endLng", 120.6020).putExtra("endAddr", "石路步行街")
                .putExtra("remarkStr", "排队挂号")).setup().get();
        screen.findViewById(R.id.call_confirm).performClick();
        Intent orders = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && orders == null; ) {
            Launch.idle();
            orders = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("您有未支付的订单，请先支付", ShadowToast.getTextOfLatestToast());
        // Still only the running order: the refused request added nothing.
        assertEquals(1, backend.store.orders.size());
    }
}
