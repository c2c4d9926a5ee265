// Stand-in for iFlytek's com.iflytek.cloud.SpeechError, the error type of SynthesizerListener.onCompleted; the
// stand-in synthesizer completes without one.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
