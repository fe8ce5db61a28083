/*
 * Exercises choosing places from the map screen against a fresh local Backend, using HomeMapTest's
 * map, started and waitFor helpers. The first test opens the manual locating page from the start
 * field, waits for the nearby places, searches, and hands the chosen place back to the map as an
 * activity result. It then checks that a second opening lists that place first as a history entry.
 * The second test signs a member in, adds a common address through search, and checks that a
 * duplicate is refused. It then picks the address as the destination and deletes it from its list
 * row.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.HomeMapTest.map;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.HomeMapTest.started;
import static com.taltanix.daijia.consumer.fyjiaogecheclient.view.HomeMapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Launch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;
import com.taltanix.daijia.consumer.fyjiaogecheclient.bean.HistorySite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

// 选择地点：拖图或搜索选起点，选过的地点记为历史；常用地址：添加、选用、删除
@RunWith(RobolectricTestRunner.class)
public class AddressPickTest {

    Backend backend;

    @Before
    public void setUp() throws Exception {
        // Started and made the proxy before each test, stopped after it.
        backend = new Backend();
        backend.start();
        backend.useAsProxy();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void picksTheStartBySearchAndOffersItAgainFromTheHistory() throws Exception {
        MapActivity map = map().get();
        map.findViewById(R.id.rl_out_set_place).performClick();
        // The intent the map launched is kept and used three times: to build the picker by hand,
        // to return the result to the map, and to build the second picker.
        Intent pick = started(map, ManuallyLocateActivity.class);
        ManuallyLocateActivity locate = Robolectric.buildActivity(ManuallyLocateActivity.class, pick).setup().get();
        ListView places = locate.findViewById(R.id.listposition);
        // 定位后：当前位置和附近的地点，近的在前
        waitFor(() -> places.getAdapter().getCount() > 0);
        // One extra idle after the list fills lets work queued with the first results finish
        // before the first row and the current position label are read.
        Launch.idle();
        assertEquals("三香广场", ((PoiInfo) places.getAdapter().getItem(0)).name);
        assertEquals("当前位置：三香广场", ((TextView) locate.findViewById(R.id.current_position)).getText().toString());

        ((EditText) locate.findViewById(R.id.location_search)).setText("拙政");
        // Typing the query replaces the nearby list; waiting for exactly one row makes sure the
        // click hits the search result and not a nearby place.
        waitFor(() -> places.getAdapter().getCount() == 1);
        shadowOf(places).performItemClick(0);
        // The picker's result carries business and detail extras; receiveResult hands it to the
        // map as if the picker had finished.
        Intent chosen = shadowOf(locate).getResultIntent();
        assertEquals("拙政园", chosen.getStringExtra("business"));
        assertEquals("姑苏区东北街178号", chosen.getStringExtra("detail"));
        shadowOf(map).receiveResult(pick, Activity.RESULT_OK, chosen);
        TextView start = map.findViewById(R.id.tv_out_set_place);
        waitFor(() -> "拙政园".equals(start.getText().toString()));
        assertEquals("拙政园", start.getText().toString());

        // 再选地点时，选过的拙政园在最前（历史地点）
        ManuallyLocateActivity again = Robolectric.buildActivity(ManuallyLocateActivity.class, pick).setup().get();
        ListView offered = again.findViewById(R.id.listposition);
        waitFor(() -> offered.getAdapter().getCount() > 0);
        // The first row is now a HistorySite, not a PoiInfo, and its detailAddress holds the name
        // 拙政园 chosen above.
        assertTrue(offered.getAdapter().getItem(0) instanceof HistorySite);
        assertEquals("拙政园", ((HistorySite) offered.getAdapter().getItem(0)).detailAddress);
    }

    @Test
    public void addsACommonAddressUsesItAsTheDestinationAndDeletesIt() throws Exception {
        // Signed in first, because the saved address is later checked to carry this member's id.
        Store.Member me = Session.signIn(backend, "13800000042");
        MapActivity map = map().get();
        map.findViewById(R.id.rl_collect_to_place).performClick();
        Intent toCommon = started(map, CommonDestination.class);
        ActivityController<CommonDestination> list = Robolectric.buildActivity(CommonDestination.class, toCommon).setup();
        CommonDestination common = list.get();
        // The no_address view becoming visible shows that the empty list for this new member has
        // loaded.
        waitFor(() -> common.findViewById(R.id.no_address).getVisibility() == View.VISIBLE);

        common.findViewById(R.id.add_new_des).performClick();
        Intent toAdd = started(common, AddAddress.class);
        AddAddress add = Robolectric.buildActivity(AddAddress.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.address_search)).setText("苏州站");
        ListView found = add.findViewById(R.id.address_list);
        waitFor(() -> found.getAdapter().getCount() == 1);
        shadowOf(found).performItemClick(0);
        // Picking the search row saves it and finishes the page; the store then holds one address
        // with the result's name, detail and latitude 31.3362, compared within 1e-9.
        waitFor(add::isFinishing);
        assertEquals(1, backend.store.addresses.size());
        Store.Address saved = backend.store.addresses.get(0);
        assertEquals(me.memberId, saved.memberId);
        assertEquals("苏州站", saved.address);
        assertEquals("姑苏区苏站路27号", saved.addressDetail);
        assertEquals(31.3362, saved.latitude, 1e-9);

        // 同一地址不能再加
        AddAddress twice = Robolectric.buildActivity(AddAddress.class, toAdd).setup().get();
        ((EditText) twice.findViewById(R.id.address_search)).setText("苏州站");
        ListView foundAgain = twice.findViewById(R.id.address_list);
        waitFor(() -> foundAgain.getAdapter().getCount() == 1);
        shadowOf(foundAgain).performItemClick(0);
        // The second add of the same place ends in this toast, and the store still holds a single
        // address.
        waitFor(() -> "该地址已是常用地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该地址已是常用地址", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.store.addresses.size());

        // 回到列表：选用它作目的地
        list.pause().resume();
        ListView addresses = common.findViewById(R.id.list_destination);
        waitFor(() -> addresses.getAdapter().getCount() == 1);
        shadowOf(addresses).performItemClick(0);
        // The row click sets the list's result, which is passed to the map to fill the destination
        // field.
        shadowOf(map).receiveResult(toCommon, Activity.RESULT_OK, shadowOf(common).getResultIntent());
        TextView destination = map.findViewById(R.id.tv_to_place);
        waitFor(() -> "苏州站".equals(destination.getText().toString()));
        assertEquals("苏州站", destination.getText().toString());

        // 再打开常用地址，左滑删除
        map.findViewById(R.id.rl_collect_to_place).performClick();
        CommonDestination second = Robolectric.buildActivity(CommonDestination.class,
                started(map, CommonDestination.class)).setup().get();
        ListView rows = second.findViewById(R.id.list_destination);
        // The wait is on child views, not the adapter count, because the delete control is the
        // second child of the first row view, which exists only once the list is laid out.
        waitFor(() -> rows.getChildCount() == 1);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        // Deletion goes through the backend, so the test waits for the store to empty and then
        // expects the adapter to have dropped the row too.
        waitFor(() -> backend.store.addresses.isEmpty());
        assertTrue(backend.store.addresses.isEmpty());
        assertEquals(0, rows.getAdapter().getCount());
    }
}
