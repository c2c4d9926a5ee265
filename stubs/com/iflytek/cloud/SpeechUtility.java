// Stand-in for iFlytek's com.iflytek.cloud.SpeechUtility: keeps the app id and names the component's download page.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }

    public String getComponentUrl() {
        return "http://speechcloud.example/component?" + params;
    }
}
