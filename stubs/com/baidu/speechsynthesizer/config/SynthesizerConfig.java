// Stand-in for the Baidu speech SDK's SynthesizerConfig: engine and audio parameters.
package com.baidu.speechsynthesizer.config;

import java.util.HashMap;
import java.util.Map;

public class SynthesizerConfig {
    private final Map params = new HashMap();
    private final Map audioParams = new HashMap();

    public Map getParams() {
        return params;
    }

    public Map getAudioParams() {
        return audioParams;
    }
}
