/*
 * Owns the plugin's SQLite database at schema version 1 and creates its httpcache table, which
 * HttpCacheDb reads and writes. Callers reach it only through getInstance, so one helper is shared
 * across the process.
 */
package com.calbedor.plugin.garage.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.mainlib.common.stroage.AHSQLiteOpenHelper;

public class DbHelper extends AHSQLiteOpenHelper {
    private static DbHelper instance;

    public static final String DB_NAME = "ahome_garage.db";
    public static final int DB_VERSION = 1;

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The first Context passed creates the helper; contexts passed on later calls are ignored.
     */
    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    /**
     * 数据库首次创建时建立缓存表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // url has no unique constraint, so one url can be stored in several rows; flag defaults to
        // 0 and time is free text.
        db.execSQL("create table IF NOT EXISTS httpcache (\n" +
                "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "url varchar(400) not null, \n" +
                "content text not null, \n" +
                "flag INTEGER default(0), \n" +
                "time varchar(100)\n" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
