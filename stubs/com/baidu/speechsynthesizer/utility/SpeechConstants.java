// Stand-in for the Baidu speech SDK's SpeechConstants.
package com.baidu.speechsynthesizer.utility;

public class SpeechConstants {
    public static final String VERSION = "1.0";
    public static final String SERVER_URL = "http://tts.example/text2audio";
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int SO_TIMEOUT = 10000;
    public static final int ERROR_CODE_BASE = 5000;
}
