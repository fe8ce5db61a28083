/*
 * Stores one member record as a row of the local SQLite table t_memberinfo, using the database
 * opened by the SqliteHelper singleton. save writes every public field as a new row, findOne
 * rebuilds an instance from the first row with a matching memberID, and deleteByID removes
 * matching rows. The three methods share only the table name and the column names. A renamed
 * column must therefore change in all three and in the table schema. The boolean memberCanSign is
 * stored as 1 or 0 and reads back as true only for 1.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.consumer.fyjiaogecheclient.db.SqliteHelper;

public class Member {
    private static final long serialVersionUID = 3818305106280579582L;

    public long memberId;

    public String memberHead;
    public long memberCompanyId;
    public String memberName;
    public String memberGender;
    public String memberBalance;
    public String memberCoupon;

    public String memberType;
    public String memberAccount;
    public String memberCarId;
    public String memberEcn;

    public String memberEcp;
    public String memberUsual;
    public boolean memberCanSign;
    public String memberMileage;

    public String memberCompanyName;


    /**
     * Always inserts and never updates, so calling it twice for the same memberId adds a second
     * row unless the table schema rejects it. In that case findOne returns whichever matching row
     * the query yields first.
     */
    public void save() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("memberID", memberId);
            cv.put("memberHead", memberHead);
            cv.put("memberCompanyId", memberCompanyId);
            cv.put("memberName", memberName);
            cv.put("memberGender", memberGender);
            cv.put("memberBalance", memberBalance);
            cv.put("memberCoupon", memberCoupon);
            cv.put("memberType", memberType);
            cv.put("memberAccount", memberAccount);
            cv.put("memberCarId", memberCarId);
            cv.put("memberEcn", memberEcn);
            cv.put("memberEcp", memberEcp);
            cv.put("memberUsual", memberUsual);
            // SQLite has no boolean column here, so true is stored as 1 and false as 0; findOne
            // reverses this.
            cv.put("memberCanSign", memberCanSign ? 1 : 0);
            cv.put("memberMileage", memberMileage);
            cv.put("memberCompanyName", memberCompanyName);
            db.insert("t_memberinfo", null, cv);
            // Reached only if every put and the insert return normally. If one throws, the catch
            // swallows the exception, this call is skipped, and endTransaction rolls the row back,
            // so the caller gets no return value or exception showing it.
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            // Runs in finally so the transaction is closed on every path, committing only if it
            // was marked successful above.
            db.endTransaction();
        }
    }


    /**
     * Returns null when no row has this memberID, so callers must check for null. The id is bound
     * as its decimal text, for example 42 becomes "42".
     */
    public static Member findOne(long id) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_memberinfo where memberID = ? ",
                new String[]{String.valueOf(id)});
        Member result = null;
        try {
            // Reads only the first matching row; any further rows with the same memberID are
            // ignored.
            if (cursor.moveToFirst()) {
                result = new Member();
                result.memberId = cursor.getLong(cursor.getColumnIndex("memberID"));

                result.memberHead = cursor.getString(cursor.getColumnIndex("memberHead"));
                result.memberCompanyId = cursor.getLong(cursor.getColumnIndex("memberCompanyId"));
                result.memberName = cursor.getString(cursor.getColumnIndex("memberName"));
                result.memberGender = cursor.getString(cursor.getColumnIndex("memberGender"));
                result.memberBalance = cursor.getString(cursor.getColumnIndex("memberBalance"));
                result.memberCoupon = cursor.getString(cursor.getColumnIndex("memberCoupon"));
                result.memberType = cursor.getString(cursor.getColumnIndex("memberType"));
                result.memberAccount = cursor.getString(cursor.getColumnIndex("memberAccount"));
                result.memberCarId = cursor.getString(cursor.getColumnIndex("memberCarId"));
                result.memberEcn = cursor.getString(cursor.getColumnIndex("memberEcn"));
                result.memberEcp = cursor.getString(cursor.getColumnIndex("memberEcp"));
                result.memberUsual = cursor.getString(cursor.getColumnIndex("memberUsual"));
                // Only the stored value 1 gives true; 0 or any other number, such as 2, gives
                // false.
                result.memberCanSign = cursor.getInt(cursor.getColumnIndex("memberCanSign")) == 1;
                result.memberMileage = cursor.getString(cursor.getColumnIndex("memberMileage"));
                result.memberCompanyName = cursor.getString(cursor.getColumnIndex("memberCompanyName"));

            }
        } finally {
            // Closing in finally releases the cursor even when a column read throws before the
            // result is returned.
            cursor.close();
        }
        return result;
    }


    /**
     * Runs outside a transaction and removes every row whose memberID matches; no matching row is
     * not an error and changes nothing.
     */
    public static void deleteByID(long id) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.delete("t_memberinfo", "memberID = ?", new String[]{String.valueOf(id)});
    }

}
