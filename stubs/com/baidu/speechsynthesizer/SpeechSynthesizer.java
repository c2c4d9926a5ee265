// Stand-in for the Baidu speech SDK's SpeechSynthesizer (outside code; the engine is not rebuilt).
// speak() reports, on the main looper and in order, the callbacks the caller waits for.
package com.baidu.speechsynthesizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.speechsynthesizer.publicutility.SpeechError;

public class SpeechSynthesizer {
    private final SpeechSynthesizerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialised;
    private int session;

    private SpeechSynthesizer(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public static SpeechSynthesizer newInstance(int mode, Context context, String holder, SpeechSynthesizerListener listener) {
        return new SpeechSynthesizer(listener);
    }

    /**
     * Keys are dropped here; the Baidu SDK keeps them to authorise online synthesis.
     */
    public void setApiKey(String apiKey, String secretKey) {
    }

    /**
     * Every parameter is ignored and 0 returned; the SDK applies them, such as speaker or speed,
     * to later synthesis.
     */
    public int setParam(String key, String value) {
        return 0;
    }

    public int initEngine() {
        initialised = true;
        return 0;
    }

    public int speak(final String text) {
        final int current = ++session;
        handler.post(new Runnable() {
            public void run() {
                if (current != session) {
                    return;
                }
                if (!initialised || text == null || text.length() == 0) {
                    listener.onError(SpeechSynthesizer.this, new SpeechError(initialised ? 4001 : 1001, "nothing to speak"));
                    return;
                }
                listener.onStartWorking(SpeechSynthesizer.this);
                listener.onSpeechStart(SpeechSynthesizer.this);
                listener.onSpeechFinish(SpeechSynthesizer.this);
            }
        });
        return 0;
    }

    public int cancel() {
        ++session;
        listener.onCancel(this);
        return 0;
    }
}
