/*
 * Checks the personal centre and the screens it opens, under Robolectric against a backend that
 * setUp starts, points the app at and signs into. setUp also writes the company id and share
 * wording to shared preferences, as they would be after launch. openCenter builds the centre and
 * waits until the member's phone is shown, which marks the member data as loaded; open clicks an
 * item and builds whatever activity that click started, from its intent. The tests cover the
 * member summary, the forced logout when the server no longer knows the member, the VIP
 * application check, WeChat share reporting, and the settings screen's prices, feedback and
 * logout.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Launch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

// The personal centre, the VIP application, sharing and settings: from the personal centre as MapActivity opens it
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    private static final String PHONE = "13800001111";
    /**
     * JUnit creates a new instance of this class for each test, so each test gets its own backend.
     */
    private final Backend backend = new Backend();
    private SharedPreferences prefs;
    private Store.Member member;
    private PersonalCenter center;

    @Before
    public void setUp() throws Exception {
        backend.start();
        backend.useAsProxy();
        // Returns the server's own member record; tests change its fields directly before opening
        // a screen so that the screen shows those values.
        member = Session.signIn(backend, PHONE);
        prefs = App.me().getSharedPreferences();
        // 启动时按位置选定的公司及其分享语
        prefs.edit().putLong("companyID", 1).putString("shareTitle", "苏州畅行代驾")
                .putString("shareURL", "http://www.changxing.example/share").apply();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void openCenter() throws InterruptedException {
        // Robolectric's setup() runs create, start, postCreate, resume and visible, so the centre
        // is fully shown before the wait begins.
        center = Robolectric.buildActivity(PersonalCenter.class, new Intent(App.me(), PersonalCenter.class)).setup().get();
        // The phone field is filled only once the member data has loaded, so a non-empty phone is
        // the sign that the screen is ready.
        waitFor(() -> ((TextView) center.findViewById(R.id.current_phone)).getText().length() > 0);
    }

    /** 点个人中心的一项，打开它启动的界面 */
    private Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each click's intent
        // is used once; if the click started nothing it is null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class is looked up by name from the intent's component, so any activity the item
            // starts can be built with that same intent and its extras.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            // The checked lookup failure is rethrown unchecked, so callers need no throws clause
            // for it.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void centreShowsTheMemberAsTheServerKeepsIt() throws Exception {
        // These fields are set on the server before the centre opens, so the screen must show
        // exactly these values.
        member.memberType = "VIP用户";
        member.memberBalance = 88.5;
        member.memberMileage = 120;
        member.memberCanSign = true;
        Store.MemberCoupon coupon = new Store.MemberCoupon();
        coupon.couponId = 1;
        coupon.phone = PHONE;
        // An expiry one day ahead keeps the coupon valid while the test runs.
        coupon.end = System.currentTimeMillis() + 86400000L;
        backend.store.memberCoupons.add(coupon);

        openCenter();
        assertEquals("张先生  先生（签单用户）", ((TextView) center.findViewById(R.id.p_center_name)).getText().toString());
        assertEquals("余额：88.5元", ((TextView) center.findViewById(R.id.p_center_balance)).getText().toString());
        // The test never sets an amount, so the 10.0 comes from coupon 1's definition in the
        // backend.
        assertEquals("优惠券：10.0元", ((TextView) center.findViewById(R.id.p_center_coupon)).getText().toString());
        // The mileage of 120 is shown in double form as 120.0.
        assertEquals("120.0公里", ((TextView) center.findViewById(R.id.accumulative_km)).getText().toString());
        assertEquals(PHONE, ((TextView) center.findViewById(R.id.current_phone)).getText().toString());
        // The app's local Member, looked up by the server's memberId, must hold the memberType the
        // server sent.
        assertEquals("VIP用户", Member.findOne(member.memberId).memberType);
    }

    @Test
    public void memberUnknownToTheServerMustLogInAgain() throws Exception {
        // Removing the member by phone makes the server no longer know the signed-in member.
        backend.store.members.remove(PHONE);
        // Built directly rather than through openCenter, because this test waits for the no_user
        // toast instead of a shown phone.
        center = Robolectric.buildActivity(PersonalCenter.class, new Intent(App.me(), PersonalCenter.class)).setup().get();
        waitFor(() -> center.getString(R.string.no_user).equals(ShadowToast.getTextOfLatestToast()));
        // The default of true would make this fail if the key were missing, so it proves that
        // login was written as false.
        assertFalse(prefs.getBoolean("login", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void companyApplicationNeedsTheCompanyNameAndIsKeptForReview() throws Exception {
        openCenter();
        Activity apply = open(center, R.id.vip_apply);
        ((EditText) apply.findViewById(R.id.edit_name)).setText("张先生");
        ((EditText) apply.findViewById(R.id.edit_phone)).setText(PHONE);
        ((EditText) apply.findViewById(R.id.edit_email)).setText("zhang@example.com");
        // Picking the company type makes the company name required; submitting without it toasts
        // and keeps the screen open.
        apply.findViewById(R.id.type_company).performClick();
        apply.findViewById(R.id.btn_tijiao).performClick();
        waitFor(() -> "请填写单位名称".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());

        ((EditText) apply.findViewById(R.id.edit_company_name)).setText("苏州某某科技有限公司");
        apply.findViewById(R.id.btn_tijiao).performClick();
        // A finishing activity marks a successful submit; only after that are the toast and the
        // stored application checked.
        waitFor(apply::isFinishing);
        assertEquals(apply.getString(R.string.vip_apply_success), ShadowToast.getTextOfLatestToast());
        JsonObject kept = backend.store.applies.get(0);
        // The company type is stored as type "1".
        assertEquals("1", kept.get("type").getAsString());
        assertEquals("苏州某某科技有限公司", kept.get("agencyName").getAsString());
    }

    @Test
    public void promotionSharedOnWeChatIsReportedToTheServer() throws Exception {
        openCenter();
        Activity spread = open(center, R.id.my_tuiguang);
        // The share title comes from the shareTitle preference written in setUp.
        assertEquals("苏州畅行代驾", ((TextView) spread.findViewById(R.id.share_title)).getText().toString());
        spread.findViewById(R.id.share_wechat).performClick();
        assertEquals(spread.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());  // 微信未安装

        // 微信把分享好友的结果交给 WXEntryActivity
        Intent answer = new Intent(App.me(), WXEntryActivity.class).putExtra("_wxapi_baseresp_errcode", 0)
                .putExtra("_wxapi_baseresp_transaction", "Wechat");
        // Building WXEntryActivity with these extras plays WeChat's answer, error code 0 with the
        // transaction tag "Wechat"; the app then toasts success and reports the share to the
        // server.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals(spread.getString(R.string.share_succeed), ShadowToast.getTextOfLatestToast());
        // The report reaches the server asynchronously, so the test polls for exactly one stored
        // share.
        waitFor(() -> backend.store.shares.size() == 1);
        assertEquals("Wechat", backend.store.shares.get(0).get("sharePlatform").getAsString());
    }

    @Test
    public void settingsShowTheCompanyPricesTakeFeedbackAndLogOut() throws Exception {
        openCenter();
        Activity settings = open(center, R.id.set_up);

        // The price list loads from the server for the companyID set in setUp; its adapter is set
        // only after that, so the test waits for it to be non-null.
        ListView prices = (ListView) open(settings, R.id.service_price).findViewById(R.id.price_list);
        waitFor(() -> prices.getAdapter() != null);
        // Seven rows, each giving a base fare, a price per kilometre and a price per minute.
        assertEquals(7, prices.getAdapter().getCount());
        assertEquals("代驾：起步价38.0元，里程费3.0元/公里，时长费0.5元/分钟", prices.getAdapter().getItem(0));
        assertEquals("专车（舒适型）：起步价12.0元，里程费2.5元/公里，时长费0.4元/分钟", prices.getAdapter().getItem(1));

        Activity feedBack = open(settings, R.id.feedback);
        ((EditText) feedBack.findViewById(R.id.edit_feedback)).setText("司机很准时");
        feedBack.findViewById(R.id.btn_submit).performClick();
        // Waiting for the screen to finish gives the feedback time to reach the server before
        // feedBacks is read.
        waitFor(feedBack::isFinishing);
        assertEquals("司机很准时", backend.store.feedBacks.get(0).get("content").getAsString());

        settings.findViewById(R.id.exit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();
        assertFalse(prefs.getBoolean("login", true));
    }

    /**
     * Calls Launch.idle in a loop until the condition holds or ten seconds of wall-clock time
     * pass, then asserts the condition once more; on a timeout the message carries the latest
     * toast to help explain the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Launch.idle();
        }
        assertTrue("timed out, last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }
}
