/*
 * Helpers that build dialogs: a progress dialog whose message is set on an inflated layout, and
 * two-button alert dialogs. The alert dialogs report which button was pressed through a
 * PromptListener callback that carries a CLICK_LISTENER value.
 */
package com.calbedor.plugin.garage.common.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHProgressDialog;
import com.calbedor.plugin.garage.R;

public class ViewUtils {
    /**
     * Inflates the progress layout, writes tips into its message view, and passes that whole view
     * to AHProgressDialog.show; the result is returned so the caller keeps a handle to it.
     */
    public static AHProgressDialog createProgressDialog(Context cxt, String tips) {
        View view = LayoutInflater.from(cxt).inflate(R.layout.progress_dialog_layout, null);
        TextView msg = (TextView) view.findViewById(R.id.progress_dialog_msg);
        msg.setText(tips);
        AHProgressDialog pd = AHProgressDialog.show(cxt, view, true);
        return pd;
    }

    /**
     * Builds the dialog but never calls show(), so the caller must show the returned Dialog. The
     * negative (left) button reports LEFT and the positive (right) button reports RITHT; mListener
     * must not be null, since both click handlers call it without a check.
     */
    public static Dialog showDialogPrompt(Context mContext, String title, String message, String leftButton, String rightButton,
            final PromptListener mListener) {
        AlertDialog  mDialog;
        mDialog =
                new AlertDialog.Builder(mContext).setTitle(title).setMessage(message).setNegativeButton(leftButton, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onClick(CLICK_LISTENER.LEFT);
                    }
                }).setPositiveButton(rightButton, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onClick(CLICK_LISTENER.RITHT);
                    }
                }).create();
        
        return mDialog;
    }
    
    /**
     * Same as the titled overload, except that no title is set.
     */
    public static Dialog showDialogPrompt(Context mContext, String message, String leftButton, String rightButton,
            final PromptListener mListener) {
        AlertDialog  mDialog;
        mDialog =
                new AlertDialog.Builder(mContext).setMessage(message).setNegativeButton(leftButton, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onClick(CLICK_LISTENER.LEFT);
                    }
                }).setPositiveButton(rightButton, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onClick(CLICK_LISTENER.RITHT);
                    }
                }).create();
        
        return mDialog;
    }


    
    public static interface PromptListener{
        public void onClick(CLICK_LISTENER listener);
    }
    /**
     * The dialogs here only ever send LEFT and RITHT; CEBTER is not passed anywhere in this file.
     */
    public static enum CLICK_LISTENER{
        LEFT,CEBTER,RITHT
    }

}
