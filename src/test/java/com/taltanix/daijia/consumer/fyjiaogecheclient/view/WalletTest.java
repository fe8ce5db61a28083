/*
 * Tests the wallet and favourites screens reached from the personal centre, each under Robolectric
 * against its own backend with a signed-in member. The tests seed backend.store directly through
 * the order and record helpers. open builds a new PersonalCenter and then the activity its item
 * starts, and waitFor polls for the result. The tests cover favouriting a driver from a finished
 * order and then filtering and removing favourites, account records paged with a load-more footer,
 * an Alipay recharge that counts only once it is paid, the coupon list with used and expired
 * entries, and an invoice limited by the money recharged, with its history.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Launch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ShenBuOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;
import backend.Wallet;

// 个人中心的钱包与收藏：我的司机、我的账户、充值、我的优惠券、发票申请
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static final String PHONE = "13800000027";
    private final Backend backend = new Backend();
    private Store.Member member;

    @Before
    public void setUp() throws Exception {
        backend.start();
        backend.useAsProxy();
        member = Session.signIn(backend, PHONE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void favouriteAFinishedRidesDriverThenFilterAndRemoveMyDrivers() throws Exception {
        // 李明(103)刚为会员跑完一单专车；张伟(104)早已收藏，此刻正在服务别人
        Store.Order ride = order(member.memberId, 103, 5);
        // Belongs to member id 1, not this member, so it affects only how driver 104 is shown.
        order(1, 104, 2);
        // Favourites map a member id to a set of driver ids; 104 is already in the set before the
        // test starts.
        backend.store.favourites.put(member.memberId, new HashSet<>(List.of(104L)));
        // 订单列表交给已完成订单页的那一单
        ShenBuOrder finished = new Gson().fromJson(new Gson().toJson(ride), ShenBuOrder.class);
        // The Gson round trip above copies the store order's fields onto ShenBuOrder by matching
        // names; the type is then set by hand.
        finished.setType(1);
        Activity over = Robolectric.buildActivity(OrderDetailOver.class,
                new Intent().putExtra("order", finished)).setup().get();
        over.findViewById(R.id.collect_the_driver).performClick();
        waitFor(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        App.me().getSharedPreferences().edit().putBoolean("zhuanche", true).apply();
        CollectDriverActivity drivers = (CollectDriverActivity) open(R.id.my_driver);
        ListView list = drivers.findViewById(R.id.list_driver);
        // Both favourites must load: 103, just added, and 104, which was seeded.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The described screen text is used for the checks and also as the assertion message.
        String shown = Launch.describe(drivers);
        assertTrue(shown, shown.contains("姓名：李明") && shown.contains("空闲")
                && shown.contains("姓名：张伟") && shown.contains("忙碌"));

        drivers.findViewById(R.id.begin_menu).performClick();
        // The query_free item in the popup filters the list to free drivers, which leaves only
        // 103.
        shadowOf(drivers.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.query_free)
                .performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        // 左滑露出的删除按钮
        ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1).performClick();
        TextView none = drivers.findViewById(R.id.no_collect_driver);
        // Removing the only free driver empties the filtered list, and the empty view then
        // mentions the free filter.
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("暂无空闲的收藏司机", none.getText().toString());
        // Only 103 is removed on the server; 104 stays a favourite.
        assertEquals(new HashSet<>(List.of(104L)), backend.store.favourites.get(member.memberId));
    }

    @Test
    public void accountRecordsComeTenAPageAndLoadMore() throws Exception {
        // Twelve paid records with amounts from 100 to 1200 and balance 100·i·(i+1)/2; for example
        // i = 3 gives 300 and 600.
        for (int i = 1; i <= 12; i++) {
            record(i * 100, i * 100 * (i + 1) / 2.0);
        }
        MyAccount account = (MyAccount) open(R.id.my_account);
        ListView list = account.findViewById(R.id.my_account_xlist);
        waitFor(() -> list.getAdapter().getCount() == 12);      // 10 条加上头和尾
        // The 1200 record is on the first page, so the first ten rows are not the ten oldest.
        assertTrue(Launch.describe(account).contains("余额充值  1200.0元"));
        // Position 11 is the footer row, and its first child is the load-more view.
        View more = ((ViewGroup) list.getAdapter().getView(11, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The last two records bring the count to 14; with nothing left to load, the load-more
        // view is then hidden.
        waitFor(() -> list.getAdapter().getCount() == 14);
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void rechargeByAlipayCountsOnceAlipayReportsItPaid() throws Exception {
        RechargeActivity recharge = (RechargeActivity) open(R.id.recharge);
        TextView balance = recharge.findViewById(R.id.recharge_account_balance);
        waitFor(() -> balance.getText().toString().equals("0.0元"));
        assertEquals(PHONE, ((TextView) recharge.findViewById(R.id.recharge_account)).getText().toString());

        // Selects the amount button that the later balance check shows to be 300.
        recharge.findViewById(R.id.recharge_btn2).performClick();
        payByAlipay(recharge);                                  // 支付宝答以未付款
        waitFor(() -> "支付已取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A cancelled payment starts no next screen.
        assertNull(shadowOf(recharge).getNextStartedActivity());

        // Sets the next Alipay result; after it the app moves on to the next screen.
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        payByAlipay(recharge);
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent next = shadowOf(recharge).getNextStartedActivity();
        // The last record is the one made by this second, paid attempt.
        Store.Record last = backend.store.records.get(backend.store.records.size() - 1);
        assertTrue(Wallet.paid(backend.store, last.recordFollowNo));   // 支付宝通知本服务器：这一笔已付款
        // The balance goes from 0 to 300, so only the paid attempt was credited.
        assertEquals(300, backend.store.member(PHONE).memberBalance, 0.001);

        Activity account = start(next);
        ListView list = account.findViewById(R.id.my_account_xlist);
        waitFor(() -> list.getAdapter().getCount() == 3);       // 未付的那一笔不入账
        assertTrue(Launch.describe(account).contains("余额充值  300.0元"));
    }

    @Test
    public void newMembersCouponsAreListed() throws Exception {
        // Wallet.welcome gives the new-member coupons, and the list later shows seven rows.
        Wallet.welcome(backend.store, PHONE);
        int given = backend.store.memberCoupons.size(); // 列在最前的两张：一张已用，一张已过期
        // Setting an orderId marks one coupon as used; an end one millisecond in the past marks
        // the other as expired.
        backend.store.memberCoupons.get(given - 1).orderId = 1;
        backend.store.memberCoupons.get(given - 2).end = System.currentTimeMillis() - 1;
        MyCouponsActivity coupons = (MyCouponsActivity) open(R.id.my_coupons);
        ListView list = coupons.findViewById(R.id.my_coupon_xlist);
        waitFor(() -> list.getAdapter().getCount() == 7);
        String shown = Launch.describe(coupons);
        // Both an amount coupon and a discount coupon are shown, each with its validity line.
        assertTrue(shown, shown.contains("15.0元") && shown.contains("8.5折") && shown.contains("有效期："));
        assertTrue(shown, shown.contains("已使用") && shown.contains("已过期"));
    }

    @Test
    public void invoiceUpToTheRechargedMoneyThenSeeTheHistory() throws Exception {
        // One paid recharge of 300 sets the most that can be invoiced to 300.0.
        record(300, 300);
        InvoiceApplyActivity apply = (InvoiceApplyActivity) open(R.id.invoice_apply);
        TextView max = apply.findViewById(R.id.max_money);
        waitFor(() -> max.getText().toString().equals("300.0"));
        ((EditText) apply.findViewById(R.id.edit_money)).setText("120");
        ((EditText) apply.findViewById(R.id.remark)).setText("差旅报销");
        // 120 is within the maximum of 300, so the application succeeds and the screen opens the
        // history.
        apply.findViewById(R.id.btn_to_invoice).performClick();
        waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

        Activity history = start(shadowOf(apply).getNextStartedActivity());
        ListView list = history.findViewById(R.id.apply_record_xlist);
        // Three rows for one invoice, if this list adds a header and a footer as the account list
        // does.
        waitFor(() -> list.getAdapter().getCount() == 3);
        String shown = Launch.describe(history);
        assertTrue(shown, shown.contains("120.0元") && shown.contains("差旅报销"));
        // The server stores the amount entered, not the maximum.
        assertEquals(120, backend.store.invoices.get(0).money, 0.001);
    }

    /** 从个人中心点一项菜单，打开它启动的页面 */
    private Activity open(int item) throws Exception {
        // A new centre is built on each call, so open can be used several times in one test.
        PersonalCenter center = Robolectric.buildActivity(PersonalCenter.class).setup().get();
        center.findViewById(item).performClick();
        return start(shadowOf(center).getNextStartedActivity());
    }

    /**
     * Builds the activity named in the intent's component, using that intent, so its extras reach
     * the activity.
     */
    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** 确认用支付宝充值所选的金额 */
    private static void payByAlipay(RechargeActivity recharge) throws Exception {
        // The recharge button opens a confirmation dialog, and its positive button goes on to the
        // Alipay payment.
        recharge.findViewById(R.id.recharge_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private Store.Order order(long memberId, long employId, int status) {
        Store.Order o = new Store.Order();
        // id and orderId get the same new store id.
        o.id = o.orderId = backend.store.nextId();
        o.service = "zhuanche";
        o.memberId = memberId;
        o.employId = employId;
        o.status = status;
        backend.store.orders.add(o);
        return o;
    }

    /** 一笔已到账的充值 */
    private void record(double money, double balance) {
        Store.Record r = new Store.Record();
        r.recordId = backend.store.nextId();
        r.phone = PHONE;
        r.recordMoney = money;
        r.recordBalance = balance;
        r.recordMemo = "余额充值";
        r.recordCreatedStr = "2026-12-01 10:00";
        // paid = true counts the record as credited, and setting the member's balance keeps it in
        // line with recordBalance.
        r.paid = true;
        backend.store.records.add(r);
        backend.store.member(PHONE).memberBalance = balance;
    }

    /**
     * Polls with Launch.idle for up to ten seconds, then asserts once more so that a timeout fails
     * the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Launch.idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
