/*
 * Holds the cache directory, the JSON URL and the listener for a recommendation lookup; each call
 * to start runs a new RecommendCheckThread.
 */
package com.ixleria.tools.update;

public class RecommendChecker {

    RecommendCallback listener = null;
    String cacheDir = null;
    String url = null;


    public RecommendChecker(String dir, String url) {
        cacheDir = dir;
        this.url = url;
    }


    public void start() {
        RecommendCheckThread checkThread = new RecommendCheckThread(this);
        checkThread.start();
    }


    /**
     * Returns the text after the last slash, so a/b/c.png gives c.png. A string without a slash is
     * returned unchanged, and one ending in a slash gives an empty name.
     */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        } else {
            return url.indexOf("/") != -1 ? url.substring(url.lastIndexOf("/") + 1) : url;
        }
    }


    /**
     * The worker thread reads this field only when it finishes.
     */
    public void setListener(RecommendCallback listener) {
        this.listener = listener;
    }
}
