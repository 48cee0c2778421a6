package com.calbedor.commonlib.view;

import android.widget.PopupWindow;

/** Stand-in for the host's popup window: a plain PopupWindow. */
public class AHCompatPopupWindow extends PopupWindow {
}
