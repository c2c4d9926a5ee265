package com.sina.weibo.sdk.c;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

public class e {

	/**
	 * Resolves the activity this intent would start and checks that its package is signed with a
	 * certificate whose digest equals the fixed value. Returns false when there is no package
	 * manager, nothing resolves, or the package lookup throws.
	 */
	public static boolean a(Context paramContext, Intent paramIntent)
	{
		boolean bool = false;
		PackageManager localPackageManager = paramContext.getPackageManager();
				
		if (localPackageManager != null) {
			ResolveInfo localResolveInfo = localPackageManager.resolveActivity(paramIntent, 0);
			
			if (localResolveInfo != null) {
				String strPackageName = localResolveInfo.activityInfo.packageName;
				try {
					PackageInfo localPackageInfo = localPackageManager.getPackageInfo(strPackageName, PackageManager.GET_SIGNATURES);
					bool = a(localPackageInfo.signatures, "18da2bf10352443a00a5e046d9fca6bd");
				} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
					localNameNotFoundException.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bool;
	}
	
	/**
	 * True as soon as any signature's b.a digest equals str. A null array or a null str gives
	 * false; an empty array also gives false.
	 */
	public static boolean a(Signature[] signatures, String str)
	{
		boolean bool = false;
		if ((signatures != null) && (str != null)) {
			for (Signature localSignature : signatures) {
				if (str.equals(b.a(localSignature.toByteArray()))) {
					bool = true;
					break;
				}
			}
		}
		return bool;
	}
	
	/**
	 * True when no api info is found or its b is at most 10352. Above that, both intent extras
	 * must be present and a_2.a must accept the package named in them.
	 */
	public static boolean b(Context paramContext, Intent paramIntent) {
		boolean bool = true;
		com.sina.weibo.sdk.api.a.b localApiInfo = com.sina.weibo.sdk.api.a.a_2.a(paramContext);
		if ((localApiInfo == null) || (localApiInfo.b > 10352)) {
			if (localApiInfo != null) {
				String str1 = paramIntent.getStringExtra("_weibo_appPackage");
				String str2 = paramIntent.getStringExtra("_weibo_transaction");
				if ((str1 == null) || (str2 == null) || (!com.sina.weibo.sdk.api.a.a_2.a(paramContext, str1)))
					bool = false;
			}
		}
		return bool;
	}
}
