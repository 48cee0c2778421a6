package com.calbedor.plugin.garage.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.plugin.garage.R;

/**
 * A bottom sheet with one choice, to modify the certified model (vModifySpec); a tap outside closes it.
 */
public class ModifySpecBottomSheetDialog extends Dialog {

    public final TextView vModifySpec;

    public ModifySpecBottomSheetDialog(Activity activity) {
        super(activity, R.style.Dialog_NOT_Fullscreen);
        setContentView(R.layout.garage_modify_spec_bottom_sheet_dialog);
        vModifySpec = (TextView) findViewById(R.id.tv_modify_spec_bottom_sheet_dialog);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
