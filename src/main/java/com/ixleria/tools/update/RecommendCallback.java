package com.ixleria.tools.update;

public interface UpdateCallback {
    void onResult(UpdateInfo info);
}
