/*
 * Static helpers that read text sizes from the current theme, format ratios as percentages, and
 * open a page or file as HTML in a viewer app.
 */
package com.ixleria.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.ixleria.tools.StringRes;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

public class DisplayUtils {

	private final static String TAG = null;
	
	private static boolean DEBUG = false;

	public static int getSmallTextSize(Context ctx) {
		return getThemeTextSize(ctx, android.R.attr.textAppearanceSmall);
	}

	/**
	 * Resolves the theme attribute to a text appearance style, then reads that style's textSize in
	 * pixels. It returns -1 when the style sets no textSize.
	 */
	public static int getThemeTextSize(Context ctx, int attrId) {
		TypedValue typedValue = new TypedValue();                                                                                                     
		ctx.getTheme().resolveAttribute(attrId, typedValue, true);
		int attr[] = { android.R.attr.textSize };
		TypedArray array = ctx.obtainStyledAttributes(typedValue.data, attr);
		int textSize = array.getDimensionPixelSize(0, -1);
		array.recycle();
		return textSize;
	}

	/**
	 * Multiplies by 100 and rounds half up to position decimals; floatValue then drops trailing
	 * zeros, so 0.5 with position 2 gives "50.0%". A NaN or infinite ratio makes BigDecimal throw,
	 * and the result stays "0%".
	 */
	public static String formatPercent(double ratio, int position) {
		String str = "0%";
		try {
			BigDecimal bd = new BigDecimal(ratio * 100);
			bd = bd.setScale(position, BigDecimal.ROUND_HALF_UP);
			str = bd.floatValue() + "%";
		} catch(Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	public static void openInBrowser(String path, Activity activity, boolean isFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		PackageManager pm = activity.getPackageManager();
		Uri uri = isFile ? Uri.fromFile(new File(path)) : Uri.parse(path);
		intent.setDataAndType(uri, "text/html");
		// The view intent is started only when some activity can show text/html at the URI;
		// otherwise a toast reports that no browser is present.
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0); 
		if(DEBUG) {
			Log.i(TAG, "now list count " + list.size());
		}
		if (list.size() > 0) {
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, 
			         activity.getString(StringRes.ltools_without_browser), Toast.LENGTH_LONG).show();
		}
	}
	
	public static int getLargeTextSize(Context ctx) {
		// Integer math truncates the result: a large size of 22 px gives 22 * 4 / 3 = 29.
		return getThemeTextSize(ctx, android.R.attr.textAppearanceLarge) * 4 / 3;
	}
}
