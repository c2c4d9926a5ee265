// Stand-in for the Baidu speech SDK's TokenProvider (sign-in service, not rebuilt): it holds no token.
package com.baidu.speechsynthesizer.utility.net;

import android.content.Context;

public class TokenProvider {
    private static TokenProvider instance;

    public static synchronized TokenProvider getInstance(Context context) {
        if (instance == null) {
            instance = new TokenProvider();
        }
        return instance;
    }

    public String getToken() {
        return "";
    }
}
