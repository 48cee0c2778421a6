/*
 * Debug screen that turns on client debug mode, wires its buttons to itself and opens garage pages
 * by firing ACTION_VIEW intents with custom-scheme URIs through IntentHelper. onClick picks the
 * target from the clicked view's id, while enterGames and carfile take a View argument and launch
 * further pages the same way. isAvailable reports whether any broadcast receiver resolves for a
 * given intent.
 */
package com.calbedor.plugin.garage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.plugin.garage.common.util.Lg;

import java.util.List;

public class TestActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Logs each intent it is handed through Lg and takes no other action.
	 */
	private BroadcastReceiver mLoginExpireRevceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Lg.d("receive login expire " + intent.toString());
		}
	};

	/**
	 * Returns true when the package manager resolves at least one receiver with
	 * MATCH_DEFAULT_ONLY. The loop only logs receivers whose class cannot be loaded here and never
	 * changes the result, so a single resolved but unloadable receiver still yields true.
	 */
	public static boolean isAvailable(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
        List<ResolveInfo> receiverInfoList = pm.queryBroadcastReceivers(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo r : receiverInfoList) {
            String receiverName = r.activityInfo.name;

            try {
                Class.forName(receiverName);

            } catch (ClassNotFoundException e) {

                Log.d("", "receiver not exist:" + receiverName);

            }

        }
		return receiverInfoList.size() > 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    // Debug mode is set before the layout is inflated and the click listeners are attached.
	    AHClientConfig.getInstance().setDebug(true);
		
			initViews();
	}
	

	private void initViews() {
		setContentView(R.layout.test_main);
		findViewById(R.id.test_main_garage).setOnClickListener(this);
		findViewById(R.id.test_main_login).setOnClickListener(this);
		findViewById(R.id.test_main_valuation).setOnClickListener(this);
		findViewById(R.id.test_main_license).setOnClickListener(this);
	}

	public void enterGames(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("autohome://garage/garagegamescar?key_activity_height=80"));
		IntentHelper.startActivity(this, intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.test_main_garage: {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("autohome://garageverify?sourceid=2&functype=16"));
				IntentHelper.startActivity(this, intent);
				break;
			}
			case R.id.test_main_login:
				// relogin is shown off the main thread
				new Thread() {
					@Override
					public void run() {
						UserHelper.showRelogin();
					}
				}.start();
				break;
			case R.id.test_main_license: {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("autohome://garage/garagelicenselist"));
				IntentHelper.startActivity(this, intent);
				break;
			}
			// The valuation button also gets this listener but has no case, so its clicks end here
			// with no action.
			default:
				break;
		}
	}
	
	public void carfile(View view) {
		Intent intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("autohome://garage/carfile?bartitle=barTitle&alphabar=0&showmorebutton=1&visitorid=22738699&certid=0&autoid=3159669"));
		IntentHelper.startActivity(this, intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
