// Stand-in for the Baidu speech SDK's SynthesisParams: request parameters and connection options.
package com.baidu.speechsynthesizer.config;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class SynthesisParams {
    public Bundle bundle;
    private final Map params = new HashMap();

    public Map getParams() {
        return params;
    }
}
