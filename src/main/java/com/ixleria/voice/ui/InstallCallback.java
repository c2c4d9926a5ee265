package com.ixleria.voice.ui;

/**
 * 安装完成回调
 */
public interface InstallCallback {
    /**
     * 安装结果返回。
     * @param success 是否安装成功。
     */
    void onResult(boolean success);
}
