package com.ixleria.tools.util;

/**
 * 
 * <b>解压缩时的回调接口</b><br>
 *
 */
public interface ZipCallback {
    /**
     * 
     *
     * @param ret 0：成功；1：用户取消；2：失败
     */
    public void onResult(int ret);
}
