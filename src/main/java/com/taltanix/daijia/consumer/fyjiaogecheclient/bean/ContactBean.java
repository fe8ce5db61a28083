/*
 * Maps rows of the t_contacts table to objects with a name and a phone, using the database opened
 * through SqliteHelper. save inserts a row, updateName rewrites names by phone, and
 * findAllContacts reads every row back.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.consumer.fyjiaogecheclient.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 常用联系人（表 t_contacts）
 */
public class ContactBean {
    public String name;
    public String phone;

    public boolean save() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("phone", phone);
        // insert returns -1 on failure, so the result is true only when a row was added.
        return db.insert("t_contacts", null, cv) != -1;
    }

    /**
     * 按电话号码更新联系人姓名
     */
    public void updateName(String name) {
        this.name = name;
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        // Rows are matched on the phone field, so every row sharing that number gets the new name,
        // and the object's own name changes even if no row matches.
        db.update("t_contacts", cv, "phone = ?", new String[]{phone});
    }

    public static List<ContactBean> findAllContacts() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_contacts", null);
        List<ContactBean> contacts = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                ContactBean bean = new ContactBean();
                bean.name = cursor.getString(cursor.getColumnIndex("name"));
                bean.phone = cursor.getString(cursor.getColumnIndex("phone"));
                contacts.add(bean);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }
}
