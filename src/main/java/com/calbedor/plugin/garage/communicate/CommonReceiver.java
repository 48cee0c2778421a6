/*
 * On the host's logout action, deletes the cached "OwnerMyCarListServant" entry, the same key that
 * GarageProvider rewrites for savecarlist.
 */
package com.calbedor.plugin.garage.communicate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbedor.plugin.garage.common.storage.HttpCacheDb;
import com.calbedor.plugin.garage.common.util.Lg;

public class CommonReceiver extends BroadcastReceiver {
	private static final String ACTION_LOGOUT = "com.miravex.autohome.ACTION_VIOLATION_LOGOUT_STATE_CHANGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		Lg.v("CommonReceiver.." + intent.toString());
		// The constant comes first, so an intent with a null action simply fails to match.
		if (ACTION_LOGOUT.equals(intent.getAction())) {
			doLogout();
		}
	}
	

	private void doLogout() {
		HttpCacheDb.getInstance().delete("OwnerMyCarListServant");
	}


}
