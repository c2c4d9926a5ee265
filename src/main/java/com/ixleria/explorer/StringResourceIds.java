/*
 * Int ids of string resources, which the browser passes to Activity.getString for toast and dialog
 * text. Each value must equal the id the compiled resources assign to that string; if it drifts,
 * getString returns another string or throws Resources.NotFoundException. Every constant has its
 * own value, and together they cover each value from 0x7f080000 to 0x7f080091 exactly once. A new
 * constant therefore takes the id the resource table assigns, not a number picked by hand.
 */
package com.ixleria.explorer;

public final class StringResourceIds {
    /**
     * Declaration order is not value order. lex_desc_position (0x7f080083) sits between
     * lex_desc_return (0x7f080070) and lex_unzip (0x7f080071), so look constants up by name, never
     * by position or by arithmetic on neighbours.
     */
    public static final int lex_app_name = 0x7f080041;
    public static final int lex_disk_vdisk = 0x7f080042;
    public static final int lex_disk_baidu = 0x7f080043;
    public static final int lex_disk_local = 0x7f080044;
    public static final int lex_baidu_root_none = 0x7f080045;
    public static final int lex_vdisk_root_none = 0x7f080046;
    public static final int lex_auth = 0x7f080048;
    public static final int lex_need_install_weibo = 0x7f080049;
    public static final int lex_net_error = 0x7f08004a;
    public static final int lex_download_or_open = 0x7f08004b;
    public static final int lex_need_download = 0x7f08004c;
    public static final int lex_open = 0x7f08004d;
    public static final int lex_download = 0x7f08004e;
    public static final int lex_download_to = 0x7f08004f;
    public static final int lex_cover_or_not = 0x7f080050;
    public static final int lex_login_failed = 0x7f080051;
    public static final int lex_home = 0x7f080052;
    public static final int lex_login = 0x7f080053;
    public static final int lex_logout = 0x7f080054;
    /**
     * Declared before lex_download_failed although its value, 0x7f080056, is one higher than that
     * one's 0x7f080055.
     */
    public static final int lex_not_logged = 0x7f080056;
    public static final int lex_download_failed = 0x7f080055;
    public static final int lex_rename = 0x7f080057;
    public static final int lex_rename_exists = 0x7f080058;
    /**
     * Toast text that requestRename shows when the source or target is null or empty.
     */
    public static final int lex_rename_failed = 0x7f080059;
    public static final int lex_add = 0x7f08005b;
    /**
     * Toast text that requestCreateFolder shows when the folder path is null or empty.
     */
    public static final int lex_add_null = 0x7f08005c;
    public static final int lex_add_title = 0x7f08005d;
    public static final int lex_add_exist = 0x7f08005e;
    public static final int lex_add_failed = 0x7f08005f;
    public static final int lex_search_desc1 = 0x7f080060;
    public static final int lex_search_desc2 = 0x7f080061;
    public static final int lex_search_stop = 0x7f080062;
    public static final int lex_search_case = 0x7f080063;
    public static final int lex_search_file = 0x7f080064;
    public static final int lex_search_subdir = 0x7f080065;
    public static final int lex_search_title = 0x7f080066;
    public static final int lex_search_null = 0x7f080067;
    public static final int lex_searching = 0x7f080068;
    public static final int lex_status_search_total = 0x7f080069;
    public static final int lex_status_search_sub = 0x7f08006a;
    public static final int lex_status_search_end = 0x7f08006b;
    public static final int lex_search_none = 0x7f08006c;
    public static final int lex_none = 0x7f08006d;
    public static final int lex_desc_exit = 0x7f08006f;
    public static final int lex_desc_more = 0x7f08006e;
    public static final int lex_desc_file_list = 0x7f08007d;
    public static final int lex_desc_return = 0x7f080070;
    public static final int lex_desc_position = 0x7f080083;
    public static final int lex_unzip = 0x7f080071;
    public static final int lex_unzip_to = 0x7f080072;
    public static final int lex_unzip_exists = 0x7f080073;
    public static final int lex_unzip_failed = 0x7f080074;
    public static final int lex_unzip_desc = 0x7f080075;
    public static final int lex_prop = 0x7f080076;
    public static final int lex_prop_size = 0x7f080077;
    public static final int lex_prop_date = 0x7f080078;
    public static final int lex_paste_failed = 0x7f080079;
    public static final int lex_error_file_empty = 0x7f08007a;
    public static final int lex_error_file_exists = 0x7f08007b;
    /**
     * lex_add_dir takes 0x7f08005a, between lex_rename_failed and lex_add in value, although it is
     * declared down here.
     */
    public static final int lex_add_dir = 0x7f08005a;
    public static final int lex_open_file = 0x7f08007c;
    public static final int lex_epub_info = 0x7f08007f;
    public static final int lex_unknown_type = 0x7f08007e;
    public static final int lex_name = 0x7f080084;
    public static final int lex_use_weibo_token = 0x7f080047;
    public static final int weibosdk_demo_toast_auth_canceled = 0x7f080090;
    public static final int weibosdk_demo_toast_auth_failed = 0x7f08008f;
    public static final int weibosdk_demo_toast_auth_success = 0x7f08008e;
    /**
     * BrowserHandler shows this for message 1 when arg1 is 0, then still passes msg.obj to
     * onListLoaded.
     */
    public static final int lex_get_list_failed = 0x7f08008b;
    public static final int wait_for_load = 0x7f080091;
    /**
     * Message of the delete confirmation dialog built in confirmAndDelete.
     */
    public static final int lex_delete_or_not = 0x7f08008d;
    public static final int lex_back = 0x7f080085;
    public static final int lex_paste = 0x7f080086;
    /**
     * Shown by confirmAndDelete, setCopiedFiles and setCutFiles when the list they get is null or
     * empty.
     */
    public static final int lex_file_null = 0x7f08008c;
    public static final int lex_search = 0x7f080087;
    public static final int lex_multi_select = 0x7f080088;
    public static final int lex_layout_list = 0x7f080089;
    public static final int lex_layout_table = 0x7f08008a;
    public static final int lex_without_software = 0x7f080080;
    public static final int lex_cut = 0x7f080081;
    public static final int lex_copy = 0x7f080082;
    /**
     * The ltools_ names take 0x7f08001e through 0x7f080035 and also 0x7f080040, again not in
     * declaration order. ltools_app_name, the lowest of them, is declared near the middle.
     */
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
    public static final int ltools_app_name = 0x7f08001e;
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
    /**
     * Title of the delete confirmation dialog shown by confirmAndDelete.
     */
    public static final int ltools_delete = 0x7f080035;
    /**
     * 0x7f080040 lies between the itools_ block, which ends at 0x7f08003f, and the lex_ block,
     * which starts at 0x7f080041.
     */
    public static final int ltools_net_connect_failed = 0x7f080040;
      
    /**
     * The blocks from here down hold 0x7f080000 through 0x7f08001d and 0x7f080036 through
     * 0x7f08003f. They fill the values on both sides of the ltools_ range.
     */
    public static final int umeng_common_action_info_exist = 0x7f080001;
    public static final int umeng_common_info_interrupt = 0x7f080002;
    public static final int umeng_common_action_pause = 0x7f080003;
    public static final int umeng_common_action_continue = 0x7f080004;
    public static final int umeng_common_action_cancel = 0x7f080005;
    public static final int umeng_common_download_notification_prefix = 0x7f080006;
    public static final int umeng_common_pause_notification_prefix = 0x7f080007;
    public static final int umeng_common_start_download_notification = 0x7f080008;
    public static final int umeng_common_start_patch_notification = 0x7f080009;
    public static final int umeng_common_network_break_alert = 0x7f08000a;
    public static final int umeng_common_download_failed = 0x7f08000b;
    public static final int umeng_common_download_finish = 0x7f08000c;
    public static final int umeng_common_patch_finish = 0x7f08000d;
    public static final int umeng_common_silent_download_finish = 0x7f08000e;
    public static final int umeng_common_icon = 0x7f08000f;
    /**
     * Holds 0x7f080000, the smallest value in the class.
     */
    public static final int tb_munion_tip_download_prefix = 0x7f080000;
    public static final int itools_net_update_outdate = 0x7f080036;
    public static final int itools_net_update_new = 0x7f080037;
    public static final int itools_net_update_version = 0x7f080038;
    public static final int itools_net_update_desc = 0x7f080039;
    public static final int itools_net_update_download = 0x7f08003a;
    public static final int itools_net_update_failed = 0x7f08003b;
    public static final int itools_net_update_update = 0x7f08003c;
    public static final int itools_net_update_none = 0x7f08003d;
    public static final int itools_net_update_connect = 0x7f08003e;
    public static final int itools_net_download = 0x7f08003f;
    
    /**
     * The UM constants fill 0x7f080010 through 0x7f08001d. UMUpdateTitle (0x7f080011) is declared
     * after entries with larger values.
     */
    public static final int UMBreak_Network = 0x7f080010;
    public static final int UMNewVersion = 0x7f080012;
    public static final int UMUpdateContent = 0x7f080013;
    public static final int UMUpdateTitle = 0x7f080011;
    public static final int UMUpdateSize = 0x7f080014;
    public static final int UMTargetSize = 0x7f080015;
    public static final int UMGprsCondition = 0x7f080016;
    public static final int UMUpdateNow = 0x7f080017;
    public static final int UMAppUpdate = 0x7f080018;
    public static final int UMNotNow = 0x7f080019;
    public static final int UMIgnore = 0x7f08001a;
    public static final int UMToast_IsUpdating = 0x7f08001b;
    public static final int UMDialog_InstallAPK = 0x7f08001c;
    public static final int UMUpdateCheck = 0x7f08001d;
}
