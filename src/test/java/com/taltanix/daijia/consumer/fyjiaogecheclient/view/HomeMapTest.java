/*
 * Exercises the home map against a local Backend that is started fresh for each test and set as
 * the app's proxy. It covers the markers of free drivers near the start for each service, the
 * start place following the map centre, the promotion banner and activity centre, and the notice
 * banner with its paged message list. The helpers are static so other tests can reuse them: map
 * seeds saved settings and builds MapActivity directly, started waits for a given activity to be
 * launched, and markers and positions read the map's markers back as sorted coordinate strings.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Launch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ActiveNoticeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Nearby;
import backend.Store;

// 首页地图：附近司机、业务切换、拖动地图改起点；活动广告与活动中心；系统通知
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest {

    /**
     * Created and started in setUp and stopped in tearDown, so each test sees a new store.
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

    /** 启动后的地图：启动时存下的位置、城市、公司和开通的代驾 */
    static ActivityController<MapActivity> map() {
        // Writes what an earlier launch would have saved, so the map can start without locating;
        // apply runs before setup, so onCreate already sees these values.
        App.me().getSharedPreferences().edit().putFloat("lat", 31.2990f).putFloat("lng", 120.5853f)
                .putString("city", "苏州市").putLong("companyID", 1).putString("companyName", "苏州畅行代驾")
                .putBoolean("daijia", true).apply();
        return Robolectric.buildActivity(MapActivity.class, new Intent(App.me(), MapActivity.class)).setup();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Idles for up to ten seconds while the condition is false, with no assertion of its own;
        // it just returns, and the caller's next assertion reports a condition that never came
        // true.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Launch.idle();
        }
    }

    /** from 打开的 to 页面的 intent */
    static Intent started(Activity from, Class<? extends Activity> to) throws InterruptedException {
        // Each pass takes one started intent and then idles; intents for other activities are
        // discarded along the way. Throws if the wanted activity is not started within ten
        // seconds.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Launch.idle()) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(to.getName())) {
                return next;
            }
        }
        throw new AssertionError(to.getSimpleName() + " not started");
    }

    static List<Marker> markers(BaiduMap map) {
        // Markers are read within a box from 30,119 to 33,122, which covers the coordinates these
        // tests use.
        return map.getMarkersInBounds(new LatLngBounds.Builder().include(new LatLng(30, 119)).include(new LatLng(33, 122)).build());
    }

    static List<String> positions(BaiduMap map) {
        List<String> at = new ArrayList<>();
        for (Marker m : markers(map)) {
            at.add(m.getPosition().toString());
        }
        // Sorting the strings makes the comparison independent of the order the markers were added
        // in.
        at.sort(null);
        return at;
    }

    @Test
    public void showsTheFreeDriversNearTheStartPerServiceAndFollowsTheMapCentre() throws Exception {
        // An order held by driver 102 with status 1, so that driver is not expected among the free
        // ones.
        Store.Order busy = new Store.Order();
        busy.id = busy.orderId = backend.store.nextId();
        busy.service = "daijia";
        busy.companyId = 1;
        busy.employId = 102;
        busy.status = 1; // 已接单
        backend.store.orders.add(busy);
        MapActivity map = (MapActivity) Launch.launch();
        BaiduMap baidu = map.driver_map_view.getMap();
        // 代驾：附近只有空闲的王建国（周斌正接着单）
        waitFor(() -> markers(baidu).size() == 1);
        assertEquals(Arrays.asList("31.3012,120.5891"), positions(baidu));

        ViewGroup tabs = map.findViewById(R.id.no_scroll_service_type);
        // The second service tab has its own free drivers, which should show as two markers.
        tabs.getChildAt(1).performClick();
        waitFor(() -> markers(baidu).size() == 2);
        assertEquals(Arrays.asList("31.2968,120.592", "31.3035,120.581"), positions(baidu));

        // 把地图中心拖到拙政园：起点随之改变，那里5公里内没有专车，点提示呼叫客服
        baidu.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.3296, 120.6348)));
        TextView start = map.findViewById(R.id.tv_out_set_place);
        Intent dial = null;
        for (long end = System.currentTimeMillis() + 10000; dial == null && System.currentTimeMillis() < end; ) {
            Launch.idle();
            baidu.clickInfoWindow();
            Intent next = shadowOf(map).getNextStartedActivity();
            dial = next != null && Intent.ACTION_DIAL.equals(next.getAction()) ? next : null;
        }
        assertEquals("拙政园", start.getText().toString());
        assertEquals("tel:0512-65001234", dial.getDataString());
        assertTrue(markers(baidu).isEmpty());
    }

    @Test
    public void showsThePromotionsOfThePlaceOverTheMapAndInTheActivityCentre() throws Exception {
        MapActivity map = map().get();
        // 苏州的代驾广告：进行中的只有1号（3号已结束，4号是上海公司的），图片都到了才弹出
        waitFor(() -> map.findViewById(R.id.advert_layout).getVisibility() == View.VISIBLE);
        assertEquals(1, map.advertAdapter.getCount());
        map.advertVp.getChildAt(0).performClick();
        assertEquals("http://www.changxing.example/activity/1", started(map, WebBrowserActivity.class).getStringExtra("url"));

        // Added after the banner has loaded; its business showLocation should keep it out of the
        // activity centre, so the count there stays at 2.
        Store.Event mapOnly = new Store.Event(); // 只显示在业务页面的活动不进活动中心
        mapOnly.id = 5;
        mapOnly.companyId = 1;
        mapOnly.serviceType = "zhuanche";
        mapOnly.showLocation = "business";
        backend.store.events.add(mapOnly);
        map.findViewById(R.id.adv_show).performClick();
        EventActivity events = Robolectric.buildActivity(EventActivity.class, started(map, EventActivity.class)).setup().get();
        // accounts is filled asynchronously; the test waits for any entry before asserting the
        // exact count.
        waitFor(() -> events.presenter.accounts.size() > 0);
        // 活动中心：各业务进行中的活动，新的在前
        assertEquals(2, events.presenter.accounts.size());
        assertEquals(View.GONE, events.findViewById(R.id.no_active).getVisibility());
        // Opening row 1 starts a web page, which is built from that intent and checked for its
        // title and loaded URL.
        shadowOf((ListView) events.findViewById(R.id.my_account_xlist)).performItemClick(1);
        WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class,
                started(events, WebBrowserActivity.class)).setup().get();
        assertEquals("活动", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("http://www.changxing.example/activity/2",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aNoticeFromTheServerIsReadFromTheMapBannerPageByPage() throws Exception {
        Store.Member me = Session.signIn(backend, "13800000041");
        // Ten broadcast notices, with memberId 0, are backdated by 20 - i days, so i = 1 is 19
        // days old and i = 10 is 10 days old; the member's own notice, created afterwards, is the
        // newest.
        for (int i = 1; i <= 10; i++) {
            Store.Notice n = Nearby.notice(App.me(), backend.store, 0, "第" + i + "期活动上线", "");
            n.created -= 86400000L * (20 - i);
        }
        Nearby.notice(App.me(), backend.store, me.memberId, "您的发票已寄出", "");
        // Addressed to a different member, so it must not reach this member's list or banner.
        Nearby.notice(App.me(), backend.store, me.memberId + 1, "别的会员的发票已寄出", ""); // 推不到这台手机
        // Lets work posted by the notices run before the map is built.
        Launch.idle();
        MapActivity map = map().get();
        TextView banner = map.findViewById(R.id.tv_msg);
        assertEquals("您的发票已寄出", banner.getText().toString());

        map.findViewById(R.id.message_con).performClick();
        MessageNotifiActionActivity messages = Robolectric.buildActivity(MessageNotifiActionActivity.class,
                started(map, MessageNotifiActionActivity.class)).setup().get();
        waitFor(() -> messages.presenter.adapter.getCount() > 0);
        // 第一页10条，新的在前
        assertEquals(10, messages.presenter.adapter.getCount());
        assertEquals("您的发票已寄出", ((ActiveNoticeInfo) messages.presenter.adapter.getItem(0)).content);
        // getBoolean defaults to true here, so false means opening the list wrote the flag off.
        assertFalse(App.me().getSharedPreferences().getBoolean("haveNewNotice", true));
        // The second page adds two items: the oldest broadcast and a notice this test did not
        // create, which comes last.
        messages.onLoadMore();
        waitFor(() -> messages.presenter.adapter.getCount() > 10);
        assertEquals(12, messages.presenter.adapter.getCount());
        assertEquals("春节期间代驾服务照常，欢迎使用", ((ActiveNoticeInfo) messages.presenter.adapter.getItem(11)).content);
    }
}
