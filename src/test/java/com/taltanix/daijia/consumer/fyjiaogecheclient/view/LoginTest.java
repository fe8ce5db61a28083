/*
 * Covers signing in with an SMS code on LoginActivity against a local Backend used as proxy, both
 * for a new phone that must register and for a member already in the store. setUp saves a location
 * and builds the login screen before each test. sendCode types the phone, requests a code and
 * copies the code the backend recorded into the code field. waitForNextActivity and waitFor pump
 * Launch.idle until asynchronous server replies take effect.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.taltanix.daijia.consumer.fyjiaogecheclient.Launch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

// Log in or register by SMS code, on LoginActivity as MapActivity starts it (TOLOGIN)
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A new instance per test; it is started in setUp and stopped in tearDown.
     */
    private final Backend backend = new Backend();
    private SharedPreferences prefs;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        backend.start();
        backend.useAsProxy();
        prefs = App.me().getSharedPreferences();
        // 启动时定位留下的位置（苏州）
        prefs.edit().putFloat("lat", 31.2990f).putFloat("lng", 120.5853f).apply();
        login = Robolectric.buildActivity(LoginActivity.class, new Intent(App.me(), LoginActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void newPhoneRegistersWithTheSmsCodeAndItsNameThenGoesHome() throws Exception {
        String phone = "13812345678";
        sendCode(phone);
        // With an unknown phone, a correct code leads to the fill-in form rather than to home.
        login.findViewById(R.id.login_button).performClick();
        Intent fill = shadowOf(login).getNextStartedActivity();
        assertEquals(FillMessageActivity.class.getName(), fill.getComponent().getClassName());

        Activity filling = Robolectric.buildActivity(FillMessageActivity.class, fill).setup().get();
        ((EditText) filling.findViewById(R.id.fill_name)).setText("李四");
        filling.findViewById(R.id.gender_woman).performClick();
        filling.findViewById(R.id.fill_confirm).performClick();
        assertTrue(filling.isFinishing());
        // The form's result goes back by hand under its request intent; only after that does login
        // continue to home.
        shadowOf(login).receiveResult(fill, shadowOf(filling).getResultCode(), shadowOf(filling).getResultIntent());

        Intent home = waitForNextActivity();
        assertEquals(MapActivity.class.getName(), home.getComponent().getClassName());
        Store.Member m = backend.store.member(phone);
        assertEquals("李四", m.memberName);
        assertEquals("女士", m.memberGender);
        // The test expects a newly registered member to belong to company 1.
        assertEquals(1, m.memberCompanyId);
        assertTrue(prefs.getBoolean("login", false));
        assertEquals(phone, prefs.getString("phone", ""));
        assertEquals("李四", Member.findOne(prefs.getLong("memberID", 0)).memberName);
        // Device binding completes asynchronously, so the test waits for the backend to record it
        // before checking the saved flag.
        waitFor(() -> backend.store.devices.containsKey(phone));
        assertTrue(prefs.getBoolean("bindDevice", false));
    }

    @Test
    public void knownMemberIsRefusedAWrongCodeAndSignsInWithTheRightOne() throws Exception {
        String phone = "13912345678";
        Store.Member known = new Store.Member();
        known.memberId = backend.store.nextId();
        known.phone = phone;
        known.memberName = "王五";
        known.memberType = "VIP用户";
        known.memberCompanyId = 2;
        // Stored directly with company 2, so the later checks show that the member's own company
        // is saved, not the one for the location.
        backend.store.members.put(phone, known);
        String code = sendCode(phone);

        ((EditText) login.findViewById(R.id.edit_auth_code)).setText(code.equals("000000") ? "000001" : "000000");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs.getBoolean("login", false));

        ((EditText) login.findViewById(R.id.edit_auth_code)).setText(code);
        login.findViewById(R.id.login_button).performClick();
        assertEquals(MapActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
        // Still a single member, so signing in did not register the phone again.
        assertEquals(1, backend.store.members.size());
        assertEquals(2, prefs.getLong("memberCompanyId", 0));
        assertEquals(2, prefs.getLong("companyID", 0)); // 会员所属的公司，不是所在位置（苏州）的
        assertEquals("VIP用户", Member.findOne(known.memberId).memberType);
    }

    /** 输入手机号、获取验证码，等到后台记下并提示已发送；填上后台发出的验证码 */
    private String sendCode(String phone) throws InterruptedException {
        ((EditText) login.findViewById(R.id.edit_phone_number)).setText(phone);
        login.findViewById(R.id.get_code).performClick();
        // Waiting for the sent toast ensures the backend has recorded the code before it is read
        // from verifyCodes.
        waitFor(() -> login.getString(R.string.check_message).equals(ShadowToast.getTextOfLatestToast()));
        String code = backend.store.verifyCodes.get(phone).get("code").getAsString();
        ((EditText) login.findViewById(R.id.edit_auth_code)).setText(code);
        return code;
    }

    private Intent waitForNextActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the first non-null one is kept in a
        // one-slot array that the lambda can assign; later checks see it there instead of polling
        // again.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Launch.idle();
        }
        // The failure message carries the last toast, which shows what the server answered.
        assertTrue("timed out, last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }
}
