/*
 * Shows or hides the soft keyboard through the system InputMethodManager, either for an Activity's
 * whole window or for a single EditText's window token.
 */
package com.calbedor.plugin.garage.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

    /**
     * 打开软键盘
     *
     * @param mEditText  输入框
     * @param mContext   上下文
     */
    public static void openKeyboard(EditText mEditText, Activity mContext)
    {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is already
        // up hides it instead; focus is requested afterwards.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        mEditText.requestFocus();
    }

    /**
     * 关闭软键盘
     *
     */
    public static void closeKeyboard(Activity mContext)
    {
        // peekDecorView returns null before the window's decor exists, and in that case there is
        // nothing to hide.
        View view = mContext.getWindow().peekDecorView();
        if (view != null)
        {
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 强制隐藏软键盘
     */
    public static void hideKeyboard(Context context, EditText et) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            // Uses the field's own window token instead of a decor view's, so only a Context is
            // needed here.
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }
}
