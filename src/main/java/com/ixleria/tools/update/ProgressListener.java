/*
 * Receives download progress as a whole percent, together with the bytes received so far and the
 * total.
 */
package com.ixleria.tools.update;

public interface ProgressListener {

    void onProgress(int percentage, long currentSize, long totalSize);

}
