/*
 * Lets the user pick one of four font sizes and applies the choice as the system font scale.
 * showFontDialog preselects the entry nearest the current scale using currentFontIndex.
 * FontSelectListener then passes the chosen index through fontScales to applyFontScale. Both
 * reflective methods fetch the configuration through ActivityManagerNative.getDefault; any failure
 * is printed and otherwise ignored.
 */
package com.belvavo.book;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.tools.ui.ReaderMenuDialog;

import java.lang.reflect.Method;

public class FontScaleDialog {
    /**
     * The order must match the four labels in showFontDialog, since the chosen list index indexes
     * this array.
     */
    float fontScales[] = {0.8f, 1.0f, 1.25f, 1.5f};
    private Context context = null;
    
    public FontScaleDialog(Context context) {
        this.context = context;
    }
    
    // Changes the system-wide font scale through the hidden ActivityManager API.
    final void applyFontScale(float scale) {
        try {
            Class<?> clsService = Class.forName("android.app.IActivityManager");
            Class<?> clsManagerNative = Class.forName("android.app.ActivityManagerNative");
            Method methodGetDefault = clsManagerNative.getDeclaredMethod("getDefault");
            Object activityManager = methodGetDefault.invoke(clsManagerNative);
            Method methodGetConfiguration = clsService.getDeclaredMethod("getConfiguration");
            Configuration config = (Configuration)methodGetConfiguration.invoke(activityManager);
            // The scale is written into the configuration just read, so the other settings are
            // sent back as they were.
            config.fontScale = scale;
            Method methodUpdateConfiguration;
            // Above API level 13 the persistent update is called; level 13 and below use
            // updateConfiguration.
            if (Build.VERSION.SDK_INT > 13) {
                methodUpdateConfiguration = clsService.getDeclaredMethod(
                        "updatePersistentConfiguration", new Class[] { Configuration.class });
            } else {
                methodUpdateConfiguration = clsService.getDeclaredMethod(
                        "updateConfiguration", new Class[] { Configuration.class });
            }
            methodUpdateConfiguration.invoke(activityManager, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // Index of the entry in fontScales closest to the current system font scale.
    private int currentFontIndex() {
        // Defaults to 1.0, so a failed read selects the normal size at index 1.
        float currentFontScaleFactor = 1.0f;
        try {
            Class<?> clsService = Class.forName("android.app.IActivityManager");
            Class<?> clsManagerNative = Class.forName("android.app.ActivityManagerNative");
            Method methodGetDefault = clsManagerNative.getDeclaredMethod("getDefault");
            Object activityManager = methodGetDefault.invoke(clsManagerNative);
            Method methodGetConfiguration = clsService.getDeclaredMethod("getConfiguration");
            Configuration config = (Configuration)methodGetConfiguration.invoke(activityManager);
            currentFontScaleFactor = config.fontScale;
        } catch (Exception e) {
            e.printStackTrace();
        }
        int position = 0;
        float diff = 10.0f;
        // Strict < keeps the earlier index on a tie; a scale of 1.1 gives gaps of 0.3, 0.1, 0.15
        // and 0.4, so index 1 is chosen.
        for (int i = 0; i < 4; i++) {
            float now = Math.abs(currentFontScaleFactor - fontScales[i]);
            if (now < diff) {
                diff = now;
                position = i;
            }
        }
        return position;
    }
    
    public void showFontDialog() {
        ReaderMenuDialog dialog = new ReaderMenuDialog(context);
        CharSequence[] items = {context.getString(R.string.setting_font_small), 
                                context.getString(R.string.setting_font_normal), 
                                context.getString(R.string.setting_font_large), 
                                context.getString(R.string.setting_font_xlarge)};
        // The preselected index comes from the live system scale, not from a saved setting.
        dialog.setListItems(items, 1, currentFontIndex(), new FontSelectListener(this));
        dialog.setTitle(R.string.lformat_font);
        dialog.show();
    }
}
