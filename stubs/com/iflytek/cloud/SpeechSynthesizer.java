// Stand-in for iFlytek's com.iflytek.cloud.SpeechSynthesizer (a cloud engine, not rebuilt).
// startSpeaking reports, on the main looper and in order, one buffer and speak progress per sentence of the text, then completion.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int session;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.handler.post(new Runnable() {
            public void run() {
                listener.onInit(ErrorCode.SUCCESS);
            }
        });
        return synthesizer;
    }

    /**
     * Every parameter is ignored and true returned; iFlytek's SDK applies them, such as voice
     * name, speed and volume, to synthesis.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        if (text == null || text.length() == 0) {
            return 20009;
        }
        final int current = ++session;
        handler.post(new Runnable() {
            public void run() {
                if (current != session) {
                    return;
                }
                String[] sentences = text.split("(?<=[.!?。！？])");
                listener.onSpeakBegin();
                int end = 0;
                for (int i = 0; i < sentences.length; i++) {
                    int begin = end;
                    end += sentences[i].length();
                    int percent = 100 * (i + 1) / sentences.length;
                    listener.onBufferProgress(percent, begin, end, null);
                    listener.onSpeakProgress(percent, begin, end);
                }
                listener.onCompleted(null);
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
        ++session;
    }

    public boolean destroy() {
        ++session;
        return true;
    }
}
