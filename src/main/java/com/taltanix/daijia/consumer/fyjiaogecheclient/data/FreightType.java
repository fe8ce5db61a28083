/*
 * Caches freight vehicle types in the local SQLite table t_freighttable via the shared
 * SqliteHelper database, with size, load capacity, a town access flag and a sequence used for
 * ordering. save inserts the current object as one row, findAll returns all rows sorted by
 * sequence, findOne looks one up by typeName, and deletAll empties the table, so a refresh deletes
 * first and then saves each type. The boolean cangointotown is kept as an integer 1 or 0 in the
 * table.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.consumer.fyjiaogecheclient.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 货运车型
 * 
 */
public class FreightType {
	public long id;
	public int sequence;
	public long areaId;
	public long companyId;
	public boolean cangointotown;
	public double carryingCapacity;
	public double height;
	public double len;
	public String typeName;
	public double width;

	/**
	 * Inserts all ten fields, including id, as a new row inside a transaction; it is committed
	 * only if setTransactionSuccessful is reached, and the caller learns nothing of the outcome.
	 */
	public void save() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("sequence", sequence);
			values.put("areaId", areaId);
			values.put("companyId", companyId);
			// The flag is stored as an integer, true as 1 and false as 0; the readers turn only 1
			// back into true.
			values.put("cangointotown", cangointotown ? 1 : 0);
			values.put("carryingCapacity", carryingCapacity);
			values.put("height", height);
			values.put("len", len);
			values.put("typeName", typeName);
			values.put("width", width);
			db.insert("t_freighttable", null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// 插入失败时忽略
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 根据货车类型名称查询货车型
	 * 
	 * @param typeName
	 *            名称
	 * @return
	 */
	public static FreightType findOne(String typeName) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// String.valueOf makes a null typeName the text null, so that case only matches a row with
		// that literal name.
		Cursor cursor = db.rawQuery("select * from t_freighttable where typeName = ? ",
				new String[] { String.valueOf(typeName) });
		FreightType couponInfo = null;
		try {
			// Only the first matching row is read; the columns are mapped here separately from
			// cursorToFreightType, so a new column must be added in both.
			if (cursor.moveToFirst()) {
				couponInfo = new FreightType();
				couponInfo.id = cursor.getLong(cursor.getColumnIndex("id"));
				couponInfo.sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
				couponInfo.areaId = cursor.getLong(cursor.getColumnIndex("areaId"));
				couponInfo.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
				couponInfo.cangointotown = cursor.getInt(cursor.getColumnIndex("cangointotown")) == 1 ? true : false;
				couponInfo.carryingCapacity = cursor.getDouble(cursor.getColumnIndex("carryingCapacity"));
				couponInfo.height = cursor.getDouble(cursor.getColumnIndex("height"));
				couponInfo.len = cursor.getDouble(cursor.getColumnIndex("len"));
				couponInfo.typeName = cursor.getString(cursor.getColumnIndex("typeName"));
				couponInfo.width = cursor.getDouble(cursor.getColumnIndex("width"));
			}
		} finally {
			cursor.close();
		}
		// Never returns null: with no match the caller gets an empty FreightType with id 0, a
		// false flag and a null name.
		if (couponInfo == null) {
			couponInfo = new FreightType();
		}
		return couponInfo;
	}

	/**
	 * 查询车型
	 */

	public static List<FreightType> findAll() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// Ascending sequence sets the list order; for example, sequences 3, 1, 2 come back as 1,
		// 2, 3, and ties follow the order SQLite returns.
		Cursor cursor = db.rawQuery("select * from t_freighttable order by sequence asc",
				null);
		List<FreightType> listsCoupon = new LinkedList<>();
		try {
			while (cursor.moveToNext()) {
				FreightType couponInfo = cursorToFreightType(cursor);
				listsCoupon.add(couponInfo);
			}
		} finally {
			cursor.close();
		}
		return listsCoupon;
	}

	private static FreightType cursorToFreightType(Cursor cursor) {
		FreightType freightType = new FreightType();
		freightType.id = cursor.getLong(cursor.getColumnIndex("id"));
		freightType.sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
		freightType.areaId = cursor.getLong(cursor.getColumnIndex("areaId"));
		freightType.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
		freightType.cangointotown = cursor.getInt(cursor.getColumnIndex("cangointotown")) == 1 ? true : false;
		freightType.carryingCapacity = cursor.getDouble(cursor.getColumnIndex("carryingCapacity"));
		freightType.height = cursor.getDouble(cursor.getColumnIndex("height"));
		freightType.len = cursor.getDouble(cursor.getColumnIndex("len"));
		freightType.typeName = cursor.getString(cursor.getColumnIndex("typeName"));
		freightType.width = cursor.getDouble(cursor.getColumnIndex("width"));
		return freightType;
	}

	/**
	 * 删除所有的货车类型
	 */
	public static void deletAll() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// 1=1 matches every row, so the whole table is cleared, without a transaction.
		db.delete("t_freighttable", "1=1", null);
	}

	/**
	 * 设置id
	 * 
	 * @param id
	 */
	public void setId(Long id) {
		// Takes a boxed Long and unboxes it, so a null argument throws a NullPointerException.
		this.id = id;
	}

	/**
	 * 获取货车Id
	 * 
	 */
	public long getId() {
		return id;
	}

	/**
	 * 获取区域编号
	 * 
	 */
	public long getAreaId() {
		return areaId;
	}

	/**
	 * 获取车队Id
	 * 
	 */
	public long getCompanyId() {
		return companyId;
	}

	/**
	 * 获取货车是否可进城
	 * 
	 */
	public boolean isCangointotown() {
		return cangointotown;
	}

	/**
	 * 获取货车载重量
	 * 
	 */
	public double getCarryingCapacity() {
		return carryingCapacity;
	}

	/**
	 * 获取货车高度
	 * 
	 */
	public double getHeight() {
		return height;
	}

	/**
	 * 获取货车长度
	 * 
	 */
	public double getLen() {
		return len;
	}

	/**
	 * 获取货车类型
	 * 
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * 获取货车宽度
	 * 
	 */
	public double getWidth() {
		return width;
	}
}
