/*
 * Supplies int string identifiers for tips, crash notes, button labels, and network update and
 * download messages; code turns them into text through Context.getString. Several update and
 * download ids carry an itools prefix rather than ltools, and must be referred to exactly as
 * spelled.
 */
package com.ixleria.tools;

public final class StringRes {
    public static final int ltools_app_name = 0x7f08001e;
    public static final int ltools_tips = 0x7f080020;
    public static final int ltools_info = 0x7f08001f;
    public static final int ltools_no_prompt = 0x7f080021;
    public static final int ltools_without_sdcard = 0x7f080022;
    public static final int ltools_without_market = 0x7f080023;
    public static final int ltools_not_longer_show = 0x7f080024;
    public static final int ltools_install = 0x7f080025;
    public static final int ltools_desc_not_prompt = 0x7f080026;
    public static final int ltools_crash_unknown = 0x7f080027;
    public static final int ltools_crash_memory = 0x7f080028;
    public static final int ltools_without_browser = 0x7f080029;
    public static final int ltools_for_test = 0x7f08002a;
    public static final int ltools_null = 0x7f08002b;
    public static final int ltools_desc_null = 0x7f08002c;


    public static final int ltools_return = 0x7f08002d;
    public static final int ltools_save_image = 0x7f08002e;
    public static final int ltools_cancel = 0x7f08002f;
    public static final int ltools_reset = 0x7f080030;
    public static final int ltools_save = 0x7f080031;
    public static final int ltools_load = 0x7f080032;
    public static final int ltools_camera = 0x7f080033;

    public static final int ltools_edit = 0x7f080034;
    public static final int ltools_delete = 0x7f080035;

    public static final int itools_net_update_connect = 0x7f08003e;
    public static final int itools_net_update_new = 0x7f080037;
    public static final int itools_net_update_version = 0x7f080038;
    public static final int itools_net_update_outdate = 0x7f080036;
    public static final int itools_net_update_desc = 0x7f080039;
    public static final int itools_net_update_download = 0x7f08003a;
    /**
     * Shown through UpdateManager.showUpdateDialog when an apk download ends in neither success
     * nor cancel.
     */
    public static final int itools_net_update_failed = 0x7f08003b;

    /**
     * Title of the dialog built by UpdateManager.showUpdateDialog.
     */
    public static final int itools_net_update_update = 0x7f08003c;
    public static final int itools_net_update_none = 0x7f08003d;
    /**
     * Title of the full-screen progress dialog in FileDownloader.showProgress, whose message uses
     * itools_net_update_download.
     */
    public static final int itools_net_download = 0x7f08003f;


    public static final int ltools_net_connect_failed = 0x7f080040;
}
