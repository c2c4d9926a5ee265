/*
 * Assigns a fixed int to each name in a third table of compile-time constants, with names in mixed
 * styles such as btnResizeOk, txt_name and umeng_update_id_ok, and no methods or state. Unlike the
 * other two tables, declaration order here does not follow value order, so a field's position says
 * nothing about its number. All values are distinct and lie between 2131492864 and 2131493045,
 * above every value in DrawableIds and LayoutIds.
 */
package com.ixleria.explorer;

/**
 * Taken together the values leave no gap from 2131492961 to 2131493009 or from 2131493026 to
 * 2131493045; below 2131492961 only eight scattered values appear, such as txt_name at 2131492864
 * and layout_content at 2131492870.
 */
public final class ViewIds {

    /**
     * The first three fields show the mismatch between order and value: add_edit is 2131492971,
     * ads_layout 2131492876 and ad_image 2131493026.
     */
    public static final int add_edit = 2131492971;

    public static final int ads_layout = 2131492876;

    public static final int ad_image = 2131493026;

    public static final int btnOAuth = 2131492970;

    /**
     * By value the btnResize fields run Resize, Ok, Cancel, Remove, 2131492991 to 2131492994, not
     * in their declared order.
     */
    public static final int btnResizeCancel = 2131492993;

    public static final int btnResizeOk = 2131492992;

    public static final int btnResizeRemove = 2131492994;

    public static final int btnResizeResize = 2131492991;

    public static final int btn_cancel = 2131492972;

    public static final int btn_login = 2131492967;

    public static final int btn_logout = 2131492968;

    public static final int btn_negative = 2131493001;

    public static final int btn_neutral = 2131493002;

    public static final int btn_positive = 2131493003;

    public static final int btn_return = 2131492944;

    public static final int cb_use_weibo_token = 2131492969;

    public static final int check_case = 2131492981;

    public static final int check_hide = 2131492995;

    public static final int check_item = 2131492986;

    public static final int check_subdir = 2131492982;

    public static final int edit_name = 2131492979;

    /**
     * The ex_ fields fill 2131492961 to 2131492965 in the value order menu, exit, status, list,
     * none.
     */
    public static final int ex_exit = 2131492962;

    public static final int ex_list = 2131492964;

    public static final int ex_menu = 2131492961;

    public static final int ex_none = 2131492965;

    public static final int ex_status = 2131492963;

    public static final int grid = 2131492997;

    public static final int help_bar_layout = 2131493005;

    public static final int help_close_btn = 2131493007;

    public static final int help_close_txt = 2131493006;

    public static final int imageView1 = 2131492985;

    public static final int img = 2131492907;

    public static final int imgScale270 = 2131492989;

    public static final int imgScale90 = 2131492990;

    public static final int img_icon = 2131492924;

    public static final int img_more = 2131492987;

    public static final int layout_bottom = 2131492966;

    public static final int layout_btn = 2131493000;

    public static final int layout_content = 2131492870;

    public static final int layout_line = 2131492999;

    public static final int layout_mask = 2131493008;

    public static final int list = 2131492998;

    public static final int loading = 2131493030;

    public static final int progress_bar = 2131492973;

    public static final int progress_frame = 2131493028;

    public static final int progress_info = 2131493004;

    public static final int progress_running = 2131493009;

    public static final int promoter_frame = 2131493027;

    public static final int search_date = 2131492978;

    public static final int search_desc = 2131492976;

    public static final int search_edit = 2131492980;

    public static final int search_path = 2131492984;

    public static final int search_size = 2131492977;

    public static final int search_title = 2131492975;

    public static final int searching_icon = 2131492983;

    public static final int status_msg = 2131493029;

    public static final int trim_view = 2131492988;

    public static final int txt_info = 2131492931;

    public static final int txt_msg = 2131492996;

    public static final int txt_name = 2131492864;

    public static final int txt_progress = 2131492974;

    public static final int txt_title = 2131492945;

    public static final int umeng_common_icon_view = 2131493031;

    public static final int umeng_common_notification = 2131493035;

    public static final int umeng_common_notification_controller = 2131493032;

    public static final int umeng_common_progress_bar = 2131493038;

    public static final int umeng_common_progress_text = 2131493037;

    public static final int umeng_common_rich_notification_cancel = 2131493034;

    public static final int umeng_common_rich_notification_continue = 2131493033;

    public static final int umeng_common_title = 2131493036;

    public static final int umeng_update_content = 2131493041;

    /**
     * By value the umeng_update_ entries go wifi_indicator, id_close, content, id_check, id_ok,
     * id_cancel, id_ignore, from 2131493039 up to 2131493045, the largest value in the class.
     */
    public static final int umeng_update_id_cancel = 2131493044;

    public static final int umeng_update_id_check = 2131493042;

    public static final int umeng_update_id_close = 2131493040;

    public static final int umeng_update_id_ignore = 2131493045;

    public static final int umeng_update_id_ok = 2131493043;

    public static final int umeng_update_wifi_indicator = 2131493039;
}
