/*
 * Checks intents against package information. a(Context, Intent) finds the activity that would
 * handle an intent and tests that package's signatures against a fixed digest through
 * a(Signature[], String). b(Context, Intent) uses the result of a_2.a(context) to decide whether
 * the intent's appPackage and transaction extras are required.
 */
package com.sina.weibo.sdk.c;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

public class e {

	/**
	 * Any missing package manager, unresolved intent or exception leaves the result false.
	 */
	public static boolean a(Context context, Intent intent)
	{
		boolean result = false;
		PackageManager packageManager = context.getPackageManager();
				
		if (packageManager != null) {
			ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
			
			if (resolveInfo != null) {
				String packageName = resolveInfo.activityInfo.packageName;
				try {
					PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
					result = a(packageInfo.signatures, "18da2bf10352443a00a5e046d9fca6bd");
				} catch (PackageManager.NameNotFoundException notFound) {
					notFound.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * True as soon as any signature's b.a digest equals digest. A null array or a null digest gives
	 * false; an empty array also gives false.
	 */
	public static boolean a(Signature[] signatures, String digest)
	{
		boolean result = false;
		if ((signatures != null) && (digest != null)) {
			for (Signature signature : signatures) {
				if (digest.equals(b.a(signature.toByteArray()))) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns true when a_2.a(context) gives null, or when its b is at most 10352. Above that,
	 * both extras must be present and a_2.a(context, appPackage) must return true.
	 */
	public static boolean b(Context context, Intent intent) {
		boolean result = true;
		com.sina.weibo.sdk.api.a.b apiInfo = com.sina.weibo.sdk.api.a.a_2.a(context);
		if ((apiInfo == null) || (apiInfo.b > 10352)) {
			if (apiInfo != null) {
				String appPackage = intent.getStringExtra("_weibo_appPackage");
				String transaction = intent.getStringExtra("_weibo_transaction");
				if ((appPackage == null) || (transaction == null) || (!com.sina.weibo.sdk.api.a.a_2.a(context, appPackage)))
					result = false;
			}
		}
		return result;
	}
}
