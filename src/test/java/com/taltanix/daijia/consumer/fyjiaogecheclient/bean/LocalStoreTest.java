/*
 * Writes two history sites and a contact through their own save and update methods, then reads
 * them back. It checks that rates reorder the sites, and that renaming a contact changes the
 * stored row instead of adding one.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltanix.daijia.consumer.fyjiaogecheclient.db.SqliteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

// the places a user picked (ManuallyLocateActivity) and the contacts an intercity order used (ZhuanxianVerifyActivity)
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void sitesAndContactsKeepWhatWasWritten() {
        // The helper must be initialised with the application before any save.
        SqliteHelper.init(RuntimeEnvironment.getApplication());
        HistorySite station = site("苏州站", "苏州火车站", 31.33, 120.61);
        HistorySite airport = site("硕放", "苏南硕放机场", 31.50, 120.43);
        airport.rate = 2;
        assertTrue(station.save());
        assertTrue(airport.save());
        station.rate = 3;
        // The new rate 3 reaches the database only through updateRate, which looks the row up by
        // detail address; the station then outranks the airport's 2.
        station.updateRate(station.detailAddress);

        List<HistorySite> sites = HistorySite.findAllSite();
        assertEquals(2, sites.size());
        assertEquals("苏州火车站", sites.get(0).detailAddress); // most picked first
        assertEquals("苏州站", sites.get(0).address);
        assertEquals(3, sites.get(0).rate);
        // Coordinates must come back unchanged within 1e-9.
        assertEquals(31.33, sites.get(0).latitude, 1e-9);
        assertEquals(120.61, sites.get(0).longitude, 1e-9);
        assertEquals(2, sites.get(1).rate);

        ContactBean contact = new ContactBean();
        contact.name = "张三";
        contact.phone = "13800000000";
        assertTrue(contact.save());
        // Renames the row as read back, so the update goes to the saved contact.
        ContactBean.findAllContacts().get(0).updateName("李四");

        List<ContactBean> contacts = ContactBean.findAllContacts();
        assertEquals(1, contacts.size());
        assertEquals("李四", contacts.get(0).name);
        assertEquals("13800000000", contacts.get(0).phone);
    }

    private static HistorySite site(String address, String detailAddress, double lat, double lng) {
        HistorySite site = new HistorySite();
        site.address = address;
        site.detailAddress = detailAddress;
        site.latitude = lat;
        site.longitude = lng;
        // Every site starts at 1, so the station (1) is first below the airport (2), and the order
        // flips only if the update took effect.
        site.rate = 1;
        return site;
    }
}
