package com.calbedor.plugin.garage.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.plugin.garage.R;

/**
 * A bottom sheet to take a licence photo with the camera (vCamera) or pick one from the album (vAlbum); a tap
 * outside closes it.
 */
public class PictureSelectBottomSheetDialog extends Dialog {

    public final TextView vCamera;
    public final TextView vAlbum;

    public PictureSelectBottomSheetDialog(Activity activity) {
        super(activity, R.style.Dialog_NOT_Fullscreen);
        setContentView(R.layout.picture_select_bottom_sheet_dialog);
        vCamera = (TextView) findViewById(R.id.picture_select_bottom_sheet_dialog_camera);
        vAlbum = (TextView) findViewById(R.id.picture_select_bottom_sheet_dialog_album);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
