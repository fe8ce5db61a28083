/*
 * Stores service phone numbers per city and fleet company in the local SQLite table t_apptelsinfo
 * through the shared SqliteHelper database. save inserts one row, findAll reads every row back
 * into objects via cursorToAppTelsInfo, and deletAll clears the table. Refreshing the list
 * therefore means deleting first and then saving each entry again.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.consumer.fyjiaogecheclient.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

//服务电话
public class AppTelsInfo {
	/* 城市 */
	public String city;
	/* 车队id */
	public Long companyId;
	/* 电话 */
	public String tel;
	/* 是否是主号码 */
	public String isMain;
	/* 紧急电话 */
	public String emergencyPhone;

	private static final long serialVersionUID = -5056438119771685724L;

	/**
	 * Inserts this object as a new row inside a transaction; it is committed only when
	 * setTransactionSuccessful is reached, otherwise endTransaction rolls it back, and nothing is
	 * reported to the caller either way.
	 */
	public void save() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("companyID", companyId);
			values.put("city", city);
			values.put("tel", tel);
			values.put("isMain", isMain);
			values.put("emergencyPhone", emergencyPhone);
			db.insert("t_apptelsinfo", null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// 插入失败时忽略
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 删除所有服务电话
	 */
	public static void deletAll() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// The where clause 1=1 matches every row, so the whole table is emptied; this runs without
		// a transaction.
		db.delete("t_apptelsinfo", "1=1", null);
	}

	/**
	 * 查询服务电话
	 */
	public static List<AppTelsInfo> findAll() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		Cursor cursor = db.rawQuery("select * from t_apptelsinfo", null);
		List<AppTelsInfo> listsCoupon = new LinkedList<>();
		// The finally block closes the cursor even if mapping a row throws; an empty table yields
		// an empty list.
		try {
			while (cursor.moveToNext()) {
				AppTelsInfo couponInfo = cursorToAppTelsInfo(cursor);
				listsCoupon.add(couponInfo);
			}
		} finally {
			cursor.close();
		}
		return listsCoupon;
	}

	private static AppTelsInfo cursorToAppTelsInfo(Cursor cursor) {
		AppTelsInfo appTelsInfo = new AppTelsInfo();
		appTelsInfo.city = cursor.getString(cursor.getColumnIndex("city"));

		appTelsInfo.companyId = cursor.getLong(cursor.getColumnIndex("companyID"));

		appTelsInfo.tel = cursor.getString(cursor.getColumnIndex("tel"));

		appTelsInfo.isMain = cursor.getString(cursor.getColumnIndex("isMain"));

		appTelsInfo.emergencyPhone = cursor.getString(cursor.getColumnIndex("emergencyPhone"));
		return appTelsInfo;
	}
}
