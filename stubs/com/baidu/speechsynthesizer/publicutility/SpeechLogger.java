// Stand-in for the Baidu speech SDK's SpeechLogger: writes to android.util.Log at or above the log level.
package com.baidu.speechsynthesizer.publicutility;

import android.util.Log;

public class SpeechLogger {
    private static final String TAG = "BaiduSpeech";
    private static int logLevel = Log.INFO;

    public static int getLogLevel() {
        return logLevel;
    }

    public static void logV(String msg) {
        if (logLevel <= Log.VERBOSE) Log.v(TAG, msg);
    }

    public static void logD(String msg) {
        if (logLevel <= Log.DEBUG) Log.d(TAG, msg);
    }

    public static void logI(String msg) {
        if (logLevel <= Log.INFO) Log.i(TAG, msg);
    }

    public static void logW(String msg) {
        if (logLevel <= Log.WARN) Log.w(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }
}
