// Stand-in for the Baidu speech SDK's DataQueue: audio packages waiting to be played.
package com.baidu.speechsynthesizer.data;

import java.util.concurrent.ConcurrentLinkedQueue;

public class DataQueue {
    private final ConcurrentLinkedQueue<DataPackage> queue = new ConcurrentLinkedQueue<DataPackage>();
    private volatile boolean finished;
    private volatile int textLength;

    public boolean hasData() {
        return !queue.isEmpty();
    }

    public boolean isFinished() {
        return finished;
    }

    public DataPackage poll() {
        return queue.poll();
    }

    /** Progress in characters: packages are numbered from 1, the last one negative. */
    public int getProgress(int sequence, int writtenBytes) {
        return finished && queue.isEmpty() ? textLength : Math.min(sequence, textLength);
    }
}
