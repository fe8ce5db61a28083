/*
 * Checks that the local database keeps a member and the service phone list through a write and a
 * read. SqliteHelper is initialised with the Robolectric application first. A member saved under
 * id 42 is read back field by field and then deleted. The phone table is then emptied and refilled
 * with a single row.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.taltanix.daijia.consumer.fyjiaogecheclient.data.AppTelsInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

// the local database the login and start jobs keep the member and the service phones in
@RunWith(RobolectricTestRunner.class)
public class SqliteHelperTest {

    @Test
    public void memberAndTelsSurviveARoundTrip() {
        // Called before any model save or find; every database call below depends on this order.
        SqliteHelper.init(RuntimeEnvironment.getApplication());
        Member m = new Member();
        m.memberId = 42;
        m.memberName = "张三";
        m.memberCompanyId = 7;
        m.memberCanSign = true;
        m.save();
        // findOne(42) looks up the member by the memberId set above, and after deleteByID(42) the
        // same lookup must return null.
        Member read = Member.findOne(42);
        assertEquals("张三", read.memberName);
        assertEquals(7, read.memberCompanyId);
        assertEquals(true, read.memberCanSign);
        Member.deleteByID(42);
        assertNull(Member.findOne(42));

        // The table is emptied first so that the size check below counts only the row saved here,
        // whatever an earlier run left behind.
        AppTelsInfo.deletAll();
        AppTelsInfo tel = new AppTelsInfo();
        tel.companyId = 7L;
        tel.city = "苏州";
        tel.tel = "0512-1234567";
        tel.save();
        List<AppTelsInfo> tels = AppTelsInfo.findAll();
        assertEquals(1, tels.size());
        assertEquals("0512-1234567", tels.get(0).tel);
    }
}
