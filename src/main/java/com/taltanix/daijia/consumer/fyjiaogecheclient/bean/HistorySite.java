/*
 * Stores visited places in t_sitetable, using the address field inherited from PoiInfo plus the
 * class's own detail address, coordinates and rate count. save inserts one row, updateRate writes
 * the object's rate onto rows selected by a detail address, and findAllSite loads every row with
 * the highest rate first. Only these five columns are persisted, so other PoiInfo fields stay at
 * their defaults when loaded.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.mapapi.search.core.PoiInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 历史地点（表 t_sitetable），按点击热度 rate 排序
 */
public class HistorySite extends PoiInfo {
    public String detailAddress;
    public double latitude;
    public double longitude;
    public int rate;

    public boolean save() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues cv = new ContentValues();
        cv.put("address", address);
        cv.put("detailAddress", detailAddress);
        cv.put("latitude", latitude);
        cv.put("longitude", longitude);
        cv.put("rate", rate);
        return db.insert("t_sitetable", null, cv) != -1;
    }

    /**
     * 把当前热度写入该地点
     */
    public void updateRate(String detailAddress) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues cv = new ContentValues();
        // The rate written is this object's field, while the argument chooses the row. For
        // example, a site read with rate 3, set to 4, then passed to
        // updateRate(site.detailAddress) stores 4 for that address.
        cv.put("rate", rate);
        db.update("t_sitetable", cv, "detailAddress = ?", new String[]{detailAddress});
    }

    public static List<HistorySite> findAllSite() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // Rows with equal rate come back in no guaranteed order.
        Cursor cursor = db.rawQuery("select * from t_sitetable order by rate desc", null);
        List<HistorySite> sites = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                HistorySite site = new HistorySite();
                site.address = cursor.getString(cursor.getColumnIndex("address"));
                site.detailAddress = cursor.getString(cursor.getColumnIndex("detailAddress"));
                site.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                site.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                site.rate = cursor.getInt(cursor.getColumnIndex("rate"));
                sites.add(site);
            }
        } finally {
            cursor.close();
        }
        return sites;
    }
}
