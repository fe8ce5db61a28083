/*
 * Creates and upgrades the app's local SQLite database data.db at schema version 18, through one
 * process-wide instance. init must run once with a Context before getInstance, which otherwise
 * throws NullPointerException. openSqliteDatabase opens the database on first use and returns that
 * same cached handle on later calls. Opening a fresh file triggers onCreate, which builds seven
 * tables; opening an older file triggers onUpgrade, which steps the schema forward one version at
 * a time. Each table has a create method that appends its CREATE TABLE statement to one shared
 * buffer, which execCreateTableSQL runs and then empties.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SqliteHelper extends SQLiteOpenHelper {

    public static final String DB_DIR = "databases";
    public static final String DB_NAME = "data.db";
    /**
     * The single shared instance, set only by init; every static access goes through it.
     */
    private static SqliteHelper sqlHelpler;
    private SQLiteDatabase sqlDatabase;
    /**
     * Scratch buffer shared by all create methods. It must be empty when a create method starts,
     * and execCreateTableSQL ensures this by clearing it after each statement it runs.
     */
    private StringBuffer sqlBuf;
    /**
     * ","
     */
    public static final String COMMA = ",";
    /**
     * " "
     */
    public static final String BLANK = " ";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
     * oldVersion, so each raise needs a matching step there.
     */
    private static final int VERSION = 18;

    private SqliteHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        sqlBuf = new StringBuffer();
    }

    /**
     * Only the first call creates the helper; later calls ignore their Context. No database is
     * opened here.
     */
    public static void init(Context context) {
        if (sqlHelpler == null) {
            sqlHelpler = new SqliteHelper(context);
        }
    }

    public static SqliteHelper getInstance() {
        if (sqlHelpler == null) {
            throw new NullPointerException("SqliteHelper init function not call");
        }
        return sqlHelpler;
    }

    /**
     * Returns the cached handle once it has been opened. The first call opens it through
     * getReadableDatabase, which in SQLiteOpenHelper gives a writable database unless opening for
     * write fails. When the current thread already holds the database lock, it waits 10 ms and
     * still returns the same handle. A failure to open comes out as SQLiteException before the
     * field is assigned, so the cache stays null and the next call tries again.
     */
    public synchronized SQLiteDatabase openSqliteDatabase() throws SQLiteException {
        if (sqlDatabase != null) {
            if (sqlDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return sqlDatabase;
        }
        sqlDatabase = sqlHelpler.getReadableDatabase();
        return sqlDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createMemberInfoTable(db);
        createCarTypeTable(db);
        createAppTelsTable(db);
        createFreightTypeTable(db);
        createPaotuiTypeTable(db);
        createSiteTable(db);
        createContactsTable(db);
        Log.e("SqliteHelper", "数据库被创建");
    }

    private void execCreateTableSQL(SQLiteDatabase db) {
        // The buffer is cleared only after execSQL returns, so the next create method starts from
        // an empty buffer instead of adding to this statement.
        db.execSQL(sqlBuf.toString());
        sqlBuf.setLength(0);
    }

    private void createMemberInfoTable(SQLiteDatabase db) {
        // memberID is declared INTEGER PRIMARY KEY, so SQLite makes it an alias of the rowid, and
        // an insert without it gets a new unique id. LONG and DOUBLE are not SQLite keywords: by
        // SQLite's affinity rules LONG gets NUMERIC affinity and DOUBLE gets REAL.
        sqlBuf.append("CREATE TABLE ")
                .append("t_memberinfo")
                .append(" (")
                .append("memberID")
                .append(" INTEGER PRIMARY KEY, ")
                .append("memberHead")
                .append(BLANK)
                .append("TEXT")
                .append(COMMA)
                .append("memberCompanyId")
                .append(BLANK)
                .append("LONG")
                .append(COMMA)
                .append("memberName")
                .append(BLANK)
                .append("TEXT")
                .append(COMMA)
                .append("memberGender")
                .append(BLANK)
                .append("TEXT")
                .append(COMMA)
                .append("memberBalance")
                .append(BLANK)
                .append("TEXT")
                .append(COMMA)
                .append("memberCoupon")
                .append(BLANK)
                .append("TEXT")
                .append(COMMA)
                .append("memberType")
                .append(BLANK)
                .append("TEXT")
                .append(COMMA)
                .append("memberAccount")
                .append(BLANK)
                .append("TEXT")
                .append(COMMA)
                .append("memberCarId")
                .append(BLANK)
                .append("TEXT")
                .append(COMMA)
                .append("memberEcn")
                .append(BLANK)
                .append("TEXT")
                .append(COMMA)
                .append("memberEcp")
                .append(BLANK)
                .append("INTEGER")
                .append(COMMA)
                .append("memberUsual")
                .append(BLANK)
                .append("TEXT")
                .append(COMMA)
                .append("memberCanSign")
                .append(BLANK)
                .append("INTEGER")
                .append(COMMA)
                .append("memberMileage")
                .append(BLANK)
                .append("TEXT")
                .append(COMMA)
                .append("memberCompanyName")
                .append(BLANK)
                .append("TEXT")
                .append(");");
        execCreateTableSQL(db);
    }

    private void createCarTypeTable(SQLiteDatabase db) {
        // Here id is AUTOINCREMENT, so SQLite never reuses the id of a deleted row, unlike the
        // plain INTEGER PRIMARY KEY tables.
        sqlBuf.append("CREATE TABLE ").append("t_cartypeinfo")
                .append(" (").append("id")
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append("name")
                .append(BLANK).append("TEXT").append(COMMA)
                .append("areaId").append(BLANK)
                .append("LONG").append(COMMA)
                .append("carTypeCompanyId").append(BLANK)
                .append("LONG").append(COMMA)
                .append("carTypeCompanyName").append(BLANK)
                .append("TEXT").append(COMMA)
                .append("carTypeId")
                .append(BLANK).append("LONG")
                .append(");");
        execCreateTableSQL(db);
    }

    private void createAppTelsTable(SQLiteDatabase db) {
        sqlBuf.append("CREATE TABLE ").append("t_apptelsinfo")
                .append(" (").append("companyID")
                .append(" INTEGER PRIMARY KEY, ").append("city")
                .append(BLANK).append("TEXT").append(COMMA)
                .append("tel").append(BLANK)
                .append("TEXT").append(COMMA).append("emergencyPhone").append(BLANK)
                .append("TEXT").append(COMMA).append("isMain")
                .append(BLANK).append("TEXT")
                .append(");");
        execCreateTableSQL(db);
    }

    private void createFreightTypeTable(SQLiteDatabase db) {
        sqlBuf.append("CREATE TABLE ").append("t_freighttable")
                .append(" (").append("id")
                .append(" INTEGER PRIMARY KEY, ").append("areaId")
                .append(BLANK).append("LONG").append(COMMA)
                .append("companyId").append(BLANK)
                .append("LONG").append(COMMA).append("cangointotown")
                .append(BLANK).append("INTEGER").append(COMMA).append("carryingCapacity")
                .append(BLANK).append("DOUBLE").append(COMMA).append("height")
                .append(BLANK).append("DOUBLE").append(COMMA).append("len")
                .append(BLANK).append("DOUBLE").append(COMMA).append("typeName")
                .append(BLANK).append("TEXT").append(COMMA).append("sequence")
                .append(BLANK).append("INTEGER").append(COMMA).append("width")
                .append(BLANK).append("DOUBLE")
                .append(");");
        execCreateTableSQL(db);
    }

    private void createPaotuiTypeTable(SQLiteDatabase db) {

        sqlBuf.append("CREATE TABLE ").append("t_paotuitable")
                .append(" (").append("id")
                .append(" INTEGER PRIMARY KEY, ").append("areaId")
                .append(BLANK).append("LONG").append(COMMA)
                .append("companyId").append(BLANK)
                .append("LONG").append(COMMA)
                .append("endAddress").append(BLANK)
                .append("INTEGER").append(COMMA)
                .append("startHint").append(BLANK)
                .append("TEXT").append(COMMA)
                .append("endHint").append(BLANK)
                .append("TEXT").append(COMMA)
                .append("companyName").append(BLANK)
                .append("TEXT").append(COMMA)
                .append("typeName").append(BLANK)
                .append("TEXT")
                .append(");");
        execCreateTableSQL(db);
    }

    private void createSiteTable(SQLiteDatabase db) {

        // This table and t_contacts declare no primary key, so identical rows can be stored more
        // than once.
        sqlBuf.append("CREATE TABLE ").append("t_sitetable")
                .append(" (").append("address")
                .append(BLANK).append("TEXT").append(COMMA)
                .append("detailAddress").append(BLANK).append("TEXT").append(COMMA)
                .append("latitude").append(BLANK).append("DOUBLE").append(COMMA)
                .append("longitude").append(BLANK).append("DOUBLE").append(COMMA)
                .append("rate").append(BLANK).append("INTEGER")
                .append(");");
        execCreateTableSQL(db);
    }

    private void createContactsTable(SQLiteDatabase db) {
        sqlBuf.append("CREATE TABLE ")
                .append("t_contacts")
                .append(" (")
                .append("name")
                .append(BLANK)
                .append("TEXT")
                .append(COMMA)
                .append("phone")
                .append(BLANK)
                .append("TEXT")
                .append(");");
        execCreateTableSQL(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step fires only when oldVersion matches, and then increments it, so the checks
        // chain. A file at version 11 runs every step through 17 and ends at 18, while one at 16
        // runs only the last two steps.
        if (oldVersion == 11) {
            createPaotuiTypeTable(db);
            ++oldVersion;
        }

        if (oldVersion == 12) {
            // Dropping before re-creating throws away the stored rows. IF EXISTS lets the step run
            // whether or not the table is present.
            db.execSQL("DROP TABLE IF EXISTS t_cartypeinfo");
            createCarTypeTable(db);
            ++oldVersion;
        }
        if (oldVersion == 13) {
            db.execSQL("DROP TABLE IF EXISTS t_cartypeinfo");
            createCarTypeTable(db);
            ++oldVersion;
        }

        if (oldVersion == 14) {
            db.execSQL("DROP TABLE IF EXISTS t_sitetable");
            createSiteTable(db);
            ++oldVersion;
        }

        if (oldVersion == 15) {
            db.execSQL("DROP TABLE IF EXISTS t_cartypeinfo");
            createCarTypeTable(db);
            ++oldVersion;
        }

        if (oldVersion == 16) {
            // Both tables are dropped, so saved contacts and phone rows are lost on this step
            // before the empty tables are rebuilt.
            db.execSQL("DROP TABLE IF EXISTS t_contacts");
            db.execSQL("DROP TABLE IF EXISTS t_apptelsinfo");
            createAppTelsTable(db);
            createContactsTable(db);
            ++oldVersion;
        }

        if (oldVersion == 17) {
            db.execSQL("DROP TABLE IF EXISTS t_freighttable");
            createFreightTypeTable(db);
            ++oldVersion;
        }
    }
}
