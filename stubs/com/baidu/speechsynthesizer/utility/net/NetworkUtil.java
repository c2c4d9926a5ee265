// Stand-in for the Baidu speech SDK's NetworkUtil: Wi-Fi state, session numbers and byte search.
package com.baidu.speechsynthesizer.utility.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;
import java.util.UUID;

public class NetworkUtil {
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String generateSn() {
        return UUID.randomUUID().toString();
    }

    public static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + pattern.length), pattern)) {
                return i;
            }
        }
        return -1;
    }

    public static byte[] subBytes(byte[] data, int start, int end) {
        return Arrays.copyOfRange(data, start, end);
    }
}
