/*
 * Caches vehicle types with their quote area and fleet company in the local SQLite table
 * t_cartypeinfo via the shared SqliteHelper database. save inserts the current object as one row,
 * findAll and findOne read rows back, and deletAll empties the table, so a refresh deletes first
 * and then saves each type. Lookups go by the name column, and the mapping of columns to fields is
 * written out in both findOne and cursorToCarType.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.consumer.fyjiaogecheclient.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 车型
 * 
 */
public class CarType {
	/** 车型名称 */
	public String name;
	/** 报价区域Id */
	public long areaId;
	/** 车队编号 */
	public long carTypeCompanyId;
	/** 车型id */
	public long carTypeId;
	/* 车型公司名称 */
	public String carTypeCompanyName;

	/**
	 * Writes all five fields as a new row in a transaction; the row is kept only if
	 * setTransactionSuccessful runs before endTransaction, and the caller gets no result either
	 * way.
	 */
	public void save() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("areaId", areaId);
			values.put("carTypeCompanyId", carTypeCompanyId);
			values.put("carTypeId", carTypeId);
			values.put("carTypeCompanyName", carTypeCompanyName);
			db.insert("t_cartypeinfo", null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// 插入失败时忽略
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 根据车型名称查询车型
	 * 
	 * @param name
	 *            名称
	 * @return
	 */
	public static CarType findOne(String name) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// String.valueOf turns a null name into the text null, so a null argument only matches a
		// row whose name is that text.
		Cursor cursor = db.rawQuery("select * from t_cartypeinfo where name = ? ",
				new String[] { String.valueOf(name) });
		CarType couponInfo = null;
		try {
			// Only the first matching row is used when several share the name.
			if (cursor.moveToFirst()) {
				couponInfo = new CarType();
				couponInfo.name = cursor.getString(cursor.getColumnIndex("name"));
				couponInfo.areaId = cursor.getLong(cursor.getColumnIndex("areaId"));
				couponInfo.carTypeCompanyId = cursor.getLong(cursor.getColumnIndex("carTypeCompanyId"));
				couponInfo.carTypeId = cursor.getLong(cursor.getColumnIndex("carTypeId"));
				couponInfo.carTypeCompanyName = cursor.getString(cursor.getColumnIndex("carTypeCompanyName"));
			}
		} finally {
			cursor.close();
		}
		// Callers never receive null: with no match they get a blank CarType whose strings are
		// null and whose ids are 0.
		if (couponInfo == null) {
			couponInfo = new CarType();
		}
		return couponInfo;
	}

	/**
	 * 查询车型
	 */
	public static List<CarType> findAll() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// There is no order by clause, so rows come back in whatever order SQLite returns them; an
		// empty table yields an empty list.
		Cursor cursor = db.rawQuery("select * from t_cartypeinfo", null);
		List<CarType> listsCoupon = new LinkedList<CarType>();
		try {
			while (cursor.moveToNext()) {
				CarType couponInfo = cursorToCarType(cursor);
				listsCoupon.add(couponInfo);
			}
		} finally {
			cursor.close();
		}
		return listsCoupon;
	}

	private static CarType cursorToCarType(Cursor cursor) {
		CarType carType = new CarType();
		carType.name = cursor.getString(cursor.getColumnIndex("name"));

		carType.areaId = cursor.getLong(cursor.getColumnIndex("areaId"));

		carType.carTypeCompanyId = cursor.getLong(cursor.getColumnIndex("carTypeCompanyId"));

		carType.carTypeId = cursor.getLong(cursor.getColumnIndex("carTypeId"));

		carType.carTypeCompanyName = cursor.getString(cursor.getColumnIndex("carTypeCompanyName"));
		return carType;
	}

	/**
	 * 删除所有的车型
	 */
	public static void deletAll() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// 1=1 matches every row, emptying the table outside any transaction.
		db.delete("t_cartypeinfo", "1=1", null);
	}

	/**
	 * 设置名称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置区域编号
	 * 
	 * @param areaId
	 */
	public void setAreaId(Long areaId) {
		// Unboxes the Long, so passing null throws a NullPointerException; the same holds for
		// setCarTypeCompanyId.
		this.areaId = areaId;
	}

	/**
	 * 设置车队编号
	 * 
	 * @param carTypeCompanyId
	 */
	public void setCarTypeCompanyId(Long carTypeCompanyId) {
		this.carTypeCompanyId = carTypeCompanyId;
	}

	/**
	 * 设置车型Id
	 * 
	 * @param id
	 */
	public void setCarTypeId(long id) {
		this.carTypeId = id;
	}

	public String getName() {
		return name;
	}

	public Long getAreaId() {
		return areaId;
	}

	public Long getCarTypeCompanyId() {
		return carTypeCompanyId;
	}
}
