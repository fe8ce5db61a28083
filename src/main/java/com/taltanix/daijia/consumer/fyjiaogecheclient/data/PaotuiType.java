/*
 * Mirrors rows of the local t_paotuitable table through the SqliteHelper singleton database. save
 * inserts one row from the public fields, findOne and findAll read rows back, and deletAll empties
 * the table. findOne and cursorToFreightType each map the same eight columns, so a schema change
 * must touch save and both mappers. endAddress is stored as 1 or 0. Because save only inserts,
 * deletAll is the only call here that removes old rows.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.consumer.fyjiaogecheclient.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class PaotuiType {
    public long id;
    public long areaId;
    public long companyId;
    public boolean endAddress;
    public String startHint;
    public String endHint;
    public String companyName;
    public String typeName;


    /**
     * Runs the insert in a transaction that commits only if no exception is thrown. An exception
     * is swallowed and the row rolled back, so the caller cannot tell that the save failed.
     */
    public void save() {

        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("id", id);
            cv.put("areaId", areaId);
            cv.put("companyId", companyId);
            // Boolean stored as an integer: true becomes 1 and false 0, and the readers treat only
            // 1 as true.
            cv.put("endAddress", endAddress ? 1 : 0);
            cv.put("startHint", startHint);
            cv.put("endHint", endHint);
            cv.put("companyName", companyName);
            cv.put("typeName", typeName);
            db.insert("t_paotuitable", null, cv);
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Matches on typeName and uses only the first matching row. It never returns null: with no
     * match, the caller gets an empty instance.
     */
    public static PaotuiType findOne(String name) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_paotuitable where typeName = ? ",
                new String[]{String.valueOf(name)});
        PaotuiType result = null;
        try {
            if (cursor.moveToFirst()) {
                result = new PaotuiType();
                result.id = cursor.getLong(cursor.getColumnIndex("id"));
                result.areaId = cursor.getLong(cursor.getColumnIndex("areaId"));
                result.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
                result.endAddress = cursor.getInt(cursor.getColumnIndex("endAddress")) == 1;
                result.startHint = cursor.getString(cursor.getColumnIndex("startHint"));
                result.endHint = cursor.getString(cursor.getColumnIndex("endHint"));
                result.companyName = cursor.getString(cursor.getColumnIndex("companyName"));
                result.typeName = cursor.getString(cursor.getColumnIndex("typeName"));
            }
        } finally {
            cursor.close();
        }
        // The fallback instance has id, areaId and companyId of 0, endAddress false and all
        // strings null. Callers that need to detect a missing row must check those values rather
        // than check for null.
        if (result == null) {
            result = new PaotuiType();
        }
        return result;
    }

    /**
     * A new cursor starts before the first row, so each moveToNext visits the rows in turn until
     * it returns false. An empty table gives an empty list, not null.
     */
    public static List<PaotuiType> findAll() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_paotuitable",
                null);
        List<PaotuiType> result = new LinkedList<PaotuiType>();
        try {
            while (cursor.moveToNext()) {
                PaotuiType paotui = cursorToFreightType(cursor);
                result.add(paotui);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must have moved the cursor
     * onto a row first. The mapping must stay in step with findOne's.
     */
    private static PaotuiType cursorToFreightType(Cursor cursor) {
        PaotuiType type = new PaotuiType();
        type.id = cursor.getLong(cursor.getColumnIndex("id"));
        type.areaId = cursor.getLong(cursor.getColumnIndex("areaId"));
        type.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
        type.endAddress = cursor.getInt(cursor.getColumnIndex("endAddress")) == 1;
        type.startHint = cursor.getString(cursor.getColumnIndex("startHint"));
        type.endHint = cursor.getString(cursor.getColumnIndex("endHint"));
        type.companyName = cursor.getString(cursor.getColumnIndex("companyName"));
        type.typeName = cursor.getString(cursor.getColumnIndex("typeName"));
        return type;
    }

    /**
     * Runs without a transaction; the where clause "1=1" matches every row, so the whole table is
     * emptied.
     */
    public static void deletAll() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.delete("t_paotuitable", "1=1", null);
    }
}
