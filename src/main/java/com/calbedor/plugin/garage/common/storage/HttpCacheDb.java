/*
 * Stores and looks up cached HTTP response text in the httpcache table, keyed by request URL. Each
 * call opens the database through DbHelper with the plugin context, so PluginContext must hold a
 * context before any method runs. Every exception is caught and only logged through Lg, so callers
 * never see a failure: add and delete simply do nothing, and search returns whatever it had
 * filled.
 */
package com.calbedor.plugin.garage.common.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.plugin.garage.common.util.Lg;

public class HttpCacheDb {

    private static HttpCacheDb mHttpCacheDb = null;

    private HttpCacheDb() {
    }

    public synchronized static HttpCacheDb getInstance() {
        if (mHttpCacheDb == null) {
            mHttpCacheDb = new HttpCacheDb();
        }
        return mHttpCacheDb;
    }

    /**
     * Always inserts a new row with flag 0 without looking for an existing one; calling
     * delete(url) first keeps one row per url.
     */
    public void add(String url, String content, String time) {
        SQLiteDatabase db = DbHelper.getInstance(PluginContext.getInstance().getContext()).getWritableDatabase();
        try {
            db.execSQL("insert into httpcache(url, content,time,flag) values(?, ? ,?,?)", new Object[]{url, content, time, 0});
        } catch (Exception e) {
            Lg.d("HttpCacheDb Exception in add:" + e.getMessage());
        }
    }

    /**
     * Removes every row stored for this url.
     */
    public void delete(String url) {
        SQLiteDatabase db = DbHelper.getInstance(PluginContext.getInstance().getContext()).getWritableDatabase();
        try {
            String sql = "delete from httpcache where url=?";
            db.execSQL(sql, new String[]{url});
        } catch (Exception e) {
            Lg.d("HttpCacheDb Exception in delete:" + e.getMessage());
        }
    }

    public String[] search(String url) {
        // Result layout is url, content, time, flag; with no matching row all four stay null.
        String[] data = new String[4];
        Cursor cursor = null;
        SQLiteDatabase db = DbHelper.getInstance(PluginContext.getInstance().getContext()).getReadableDatabase();
        try {
            String sql = "select url,content,time,flag from httpcache where url = ?";
            cursor = db.rawQuery(sql, new String[]{url});
            // When several rows match, each overwrites the array, so the last row the cursor
            // returns wins.
            while (cursor.moveToNext()) {
                data[0] = cursor.getString(0);
                data[1] = cursor.getString(1);
                data[2] = cursor.getString(2);
                // flag comes back as decimal text, e.g. the default 0 becomes "0".
                data[3] = cursor.getInt(3) + "";
            }
            cursor.close();
        } catch (Exception e) {
            Lg.d("HttpCacheDb Exception in update:" + e.getMessage());
        } finally {
            // Closes the cursor when an exception skipped the close inside the try block.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return data;
    }

}
