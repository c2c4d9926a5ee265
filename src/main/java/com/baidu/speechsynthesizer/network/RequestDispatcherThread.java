package com.baidu.speechsynthesizer.network;

import android.os.HandlerThread;

/**
 * 向Server发起Request的线程：它的 looper 上运行 RequestDispatcherThread$1。
 */
class RequestDispatcherThread extends HandlerThread {
    final SpeechRequester requester;

    RequestDispatcherThread(SpeechRequester requester, String name) {
        super(name);
        this.requester = requester;
    }

    /**
     * requester.handler is set here, on this thread, only after start() has brought up the looper.
     */
    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // The handler exists only once the looper runs; message 1 issues the first request.
        this.requester.handler = new RequestDispatcherThread$1(this, getLooper());
        this.requester.handler.sendEmptyMessage(1);
    }
}
