package com.baidu.speechsynthesizer.network;

/**
 * Told the result code of a finished SpeechRequestTask: 0 on success, else an error code.
 */
public interface ResponseListener {

    /**
     * Only the code is passed, so a listener shared by several tasks cannot tell their results
     * apart.
     */
    void onResult(int code);
}
