// Stand-in for the Baidu speech SDK's DeviceIdProvider: the device's Android id.
package com.baidu.speechsynthesizer.utility;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdProvider {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
