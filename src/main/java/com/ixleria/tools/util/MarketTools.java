package com.ixleria.tools.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.ixleria.tools.StringRes;

import java.util.List;

public class MarketTools {
	public static boolean isMarketAvailable(Context context) {
		// Only the number and packages of the activities that resolve a market search URI are
		// used, not the query itself.
		Uri uri = Uri.parse("market://search?q=pname:dummy");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> infoList = pm.queryIntentActivities(intent, 0);
		
		for (int i = 0; i < infoList.size(); i++) {
			Log.i("MarketTools", "market " + i + ": " + infoList.get(i).activityInfo.applicationInfo.packageName);
		}
		
		// When the sole handler's package contains the string checked below, the market is
		// reported unavailable; with two or more handlers any match counts.
		if (infoList.size() == 1) {
			try {
				String pkg = infoList.get(0).activityInfo.applicationInfo.packageName;
				if (pkg != null && pkg.indexOf("com.lenovo.leos.appstore") != -1) {
					return false;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		return (infoList.size() > 0) ? true : false;
	}

	public static void openMarketSearch(Context context, String pname) {
		try {
			Uri uri = Uri.parse("market://search?q=pname:" + pname);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, context.getString(StringRes.ltools_without_market), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Opens the market page of the default speech engine.
	 */
	public static void downloadDefaultEngine(Context context) {
		// Opens a market search for the package named here through openMarketSearch.
		openMarketSearch(context, "com.google.android.tts");
	}

	public static void openMarketHome(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_APP_MARKET);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(context, context.getString(StringRes.ltools_without_market), Toast.LENGTH_LONG).show();
		}
	}
}
