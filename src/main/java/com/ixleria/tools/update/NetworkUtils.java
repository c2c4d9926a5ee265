/*
 * Reports connectivity as a small integer code and builds fixed file names inside a cache
 * directory, creating that directory first.
 */
package com.ixleria.tools.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ixleria.tools.util.FileUtils;

public class NetworkUtils {


    /**
     * Returns 1 when wifi is connecting or connected, otherwise 2 when mobile data is connecting
     * or connected, otherwise 3, so wifi wins when both are up. Any exception, such as a null
     * context, also gives 3.
     */
    public static int getNetworkStatus(Context context) {

        int status;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // devices without a mobile or wifi radio report no info for that type
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State s = mobile != null ? mobile.getState() : NetworkInfo.State.UNKNOWN;
            NetworkInfo.State s2 = wifi != null ? wifi.getState() : NetworkInfo.State.UNKNOWN;

            if (s2 == NetworkInfo.State.CONNECTING || s2 == NetworkInfo.State.CONNECTED) {
                status = 1;
            } else if (s == NetworkInfo.State.CONNECTING || s == NetworkInfo.State.CONNECTED) {
                status = 2;
            } else {
                status = 3;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NetTools", "get net status exception, now return status none");
            status = 3;
        }
        return status;
    }


    /**
     * The directory is concatenated as is, so it must end with a path separator; for example, a
     * dir of /sdcard/cache/ yields /sdcard/cache/new.apk.
     */
    public static String getNewApkPath(String dir) {
        FileUtils.ensureDir(dir);
        return dir + "new.apk";
    }


    /**
     * Same concatenation rule; this single path holds the server list, the update response and the
     * recommendation JSON, so each download overwrites the previous one.
     */
    public static String getUpdateXmlPath(String dir) {
        FileUtils.ensureDir(dir);
        return dir + "update.xml";
    }


    /**
     * Same concatenation rule, and the directory is created as a side effect of computing the
     * path.
     */
    public static String getTmpZipPath(String dir) {
        FileUtils.ensureDir(dir);
        return dir + "tmp.zip";
    }
}
