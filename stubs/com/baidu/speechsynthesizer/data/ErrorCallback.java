// Stand-in for the Baidu speech SDK's ErrorCallback.
package com.baidu.speechsynthesizer.data;

public interface ErrorCallback {
    void onError(SpeechResult result, int code);
}
