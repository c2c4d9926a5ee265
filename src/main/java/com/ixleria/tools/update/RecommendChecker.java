package com.ixleria.tools.update;

public class UpdateChecker {

    UpdateCallback listener = null;
    String cacheDir = null;
    String url = null;


    public UpdateChecker(String dir, String url) {
        cacheDir = dir;
        this.url = url;
    }


    public void start3() {
        UpdateCheckThread checkThread = new UpdateCheckThread(this);
        checkThread.start();
    }


    public static String getFileName(String s) {
        if (s == null) {
            return null;
        } else {
            return s.indexOf("/") != -1 ? s.substring(s.lastIndexOf("/") + 1) : s;
        }
    }


    public void setListener(UpdateCallback listener) {
        this.listener = listener;
    }
}
