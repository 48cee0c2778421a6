package com.calbedor.mainlib.business.ui.commonbrowser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the host's browser screen (a renderer): it shows the URL it was opened with. */
public class CommBrowserActivity extends Activity {

    public static final String URL = "url";

    public static void invoke(Context context, String url) {
        Intent intent = new Intent(context, CommBrowserActivity.class).putExtra(URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setPadding(24, 24, 24, 24);
        view.setText(getIntent().getStringExtra(URL));
        setContentView(view);
    }
}
