package com.calbedor.commonlib.view.headerlistview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** Stand-in for the host's sectioned list: a ListView of section headers and rows. */
public class AHPinnedHeaderListView extends ListView {

    /** Hears a tap on a row (by section and position in it) or on a section header. */
    public static abstract class OnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
        }

        public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
        }
    }

    public AHPinnedHeaderListView(Context context) {
        super(context);
    }
}
