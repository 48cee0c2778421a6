/*
 * Wraps provider replies in one JSON envelope with the keys returncode, message and an optional
 * result, returned as a string. The static errMap supplies the message for the two error codes,
 * and the second packData lets a subclass pass its own message. The query, insert, update and
 * delete overrides only return null or -1, so a subclass that answers requests some other way,
 * such as through getType, needs none of them.
 */
package com.calbedor.plugin.garage.communicate;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseContentProvider extends ContentProvider {

    protected static final int SUCCESS_CODE = 0;
    protected static final int ERR_URI_CODE = -1;
    protected static final String ERR_URI_MSG = "操作失败,无效地址";
    protected static final int ERR_SYSTEM_CODE = -2;
    protected static final String ERR_SYSTEM_MSG = "操作失败,接口异常";

    /**
     * Filled once by the static block below; any code not in it, including SUCCESS_CODE, has no
     * message.
     */
    private static Map<Integer, String> errMap = new HashMap<Integer, String>();

    static {
        errMap.put(ERR_URI_CODE, ERR_URI_MSG);
        errMap.put(ERR_SYSTEM_CODE, ERR_SYSTEM_MSG);
    }

    /**
     * Turns a missing map entry into "", so success replies carry an empty message rather than
     * none.
     */
    private String getErrMsg(int returncode) {
        String msg = errMap.get(returncode);
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        return msg;
    }

    /**
     * Example: packData(-1, null) gives {"returncode":-1,"message":ERR_URI_MSG} with no result
     * key; a JSONException yields "" instead of JSON.
     */
    protected String packData(int returncode, JSONObject jsonData) {
        JSONObject jroot = new JSONObject();
        try {
            jroot.put("returncode", returncode);
            jroot.put("message", getErrMsg(returncode));
            if (jsonData != null) {
                jroot.put("result", jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jroot.toString();
    }

    /**
     * Same envelope, but the caller chooses the message, so codes outside errMap, such as a login
     * failure, can still explain themselves.
     */
    protected String packData(int returncode, String message, JSONObject jsonData) {
        JSONObject jroot = new JSONObject();
        try {
            jroot.put("returncode", returncode);
            jroot.put("message", message);
            if (jsonData != null) {
                jroot.put("result", jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jroot.toString();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The data-access stubs report nothing: null for query and insert, and -1 for update and
     * delete.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return -1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return -1;
    }

}
