/*
 * Receives the result of one recommendation check; null means nothing usable was found.
 */
package com.ixleria.tools.update;

public interface RecommendCallback {
    void onResult(RecommendInfo info);
}
