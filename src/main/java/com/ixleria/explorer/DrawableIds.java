/*
 * Assigns a fixed int to each name in a table of constants grouped by the prefixes lex_, ltools_,
 * tb_munion_, umeng_ and vdisk_. There are no methods and no mutable state; other code reads the
 * fields directly. Every value is larger than the one declared before it, and declaration order
 * matches the alphabetical order of the names, so a name's position and its number rise together.
 * The numbers form consecutive runs within each prefix group, with jumps between groups, and the
 * class spans 2130837541 to 2130837788.
 */
package com.ixleria.explorer;

/**
 * Each field is a static final int set from a literal, so it is a compile-time constant. The
 * compiler copies the number into every class that uses it, which lets the fields serve as switch
 * case labels but means a changed value reaches callers only once they are recompiled. No two
 * fields here share a value, and none falls in the ranges used by LayoutIds or ViewIds, so an int
 * from one of these tables never equals one from another.
 */
public final class DrawableIds {

    /**
     * The lex_ group starts here and climbs by exactly one per field through lex_shadow, 63
     * consecutive values from 2130837541 to 2130837603.
     */
    public static final int lex_book_html_flag = 2130837541;

    public static final int lex_book_txt_flag = 2130837542;

    public static final int lex_book_umd_flag = 2130837543;

    /**
     * Each lex_btn_ name takes three adjacent values in base, _normal, _pressed order: for close
     * that is 2130837544, 2130837545 and 2130837546, and home, manager, new_folder, return and
     * search repeat the pattern up to 2130837561.
     */
    public static final int lex_btn_close = 2130837544;

    public static final int lex_btn_close_normal = 2130837545;

    public static final int lex_btn_close_pressed = 2130837546;

    public static final int lex_btn_home = 2130837547;

    public static final int lex_btn_home_normal = 2130837548;

    public static final int lex_btn_home_pressed = 2130837549;

    public static final int lex_btn_manager = 2130837550;

    public static final int lex_btn_manager_normal = 2130837551;

    public static final int lex_btn_manager_pressed = 2130837552;

    public static final int lex_btn_new_folder = 2130837553;

    public static final int lex_btn_new_folder_normal = 2130837554;

    public static final int lex_btn_new_folder_pressed = 2130837555;

    public static final int lex_btn_return = 2130837556;

    public static final int lex_btn_return_normal = 2130837557;

    public static final int lex_btn_return_pressed = 2130837558;

    public static final int lex_btn_search = 2130837559;

    public static final int lex_btn_search_normal = 2130837560;

    public static final int lex_btn_search_pressed = 2130837561;

    /**
     * The lex_file_ entries run from 2130837562 for audio to 2130837579 for zip, 18 values with
     * one per name and no gaps.
     */
    public static final int lex_file_audio = 2130837562;

    public static final int lex_file_chm = 2130837563;

    public static final int lex_file_epub = 2130837564;

    public static final int lex_file_excel = 2130837565;

    public static final int lex_file_folder = 2130837566;

    public static final int lex_file_htm = 2130837567;

    public static final int lex_file_img = 2130837568;

    public static final int lex_file_mobi = 2130837569;

    public static final int lex_file_pdf = 2130837570;

    public static final int lex_file_pkg = 2130837571;

    public static final int lex_file_ppt = 2130837572;

    public static final int lex_file_return = 2130837573;

    public static final int lex_file_txt = 2130837574;

    public static final int lex_file_umd = 2130837575;

    public static final int lex_file_unknown = 2130837576;

    public static final int lex_file_video = 2130837577;

    public static final int lex_file_word = 2130837578;

    public static final int lex_file_zip = 2130837579;

    public static final int lex_help_explorer = 2130837580;

    public static final int lex_login_weibo = 2130837581;

    public static final int lex_logo = 2130837582;

    /**
     * The lex_menu_ entries fill 2130837583 through 2130837602, twenty values, ending one below
     * lex_shadow.
     */
    public static final int lex_menu_add = 2130837583;

    public static final int lex_menu_baidu = 2130837584;

    public static final int lex_menu_copy = 2130837585;

    public static final int lex_menu_cut = 2130837586;

    public static final int lex_menu_delete = 2130837587;

    public static final int lex_menu_download = 2130837588;

    public static final int lex_menu_find = 2130837589;

    public static final int lex_menu_home = 2130837590;

    public static final int lex_menu_list = 2130837591;

    public static final int lex_menu_local = 2130837592;

    public static final int lex_menu_log = 2130837593;

    public static final int lex_menu_more = 2130837594;

    public static final int lex_menu_paste = 2130837595;

    public static final int lex_menu_prop = 2130837596;

    public static final int lex_menu_rename = 2130837597;

    public static final int lex_menu_select = 2130837598;

    public static final int lex_menu_share = 2130837599;

    public static final int lex_menu_sina = 2130837600;

    public static final int lex_menu_table = 2130837601;

    public static final int lex_menu_upload = 2130837602;

    public static final int lex_shadow = 2130837603;

    /**
     * Values jump here from 2130837603 to 2130837634, so no field in this class holds a number
     * between them; the ltools_ group then climbs by one per field up to ltools_view_bg_focus at
     * 2130837685, 52 values.
     */
    public static final int ltools_add = 2130837634;

    public static final int ltools_arrow_right = 2130837635;

    public static final int ltools_arrow_right_focused = 2130837636;

    public static final int ltools_arrow_right_normal = 2130837637;

    public static final int ltools_arrow_right_pressed = 2130837638;

    /**
     * A base ltools_ name comes first and the suffixed variants it has follow on the next values
     * in alphabetical order, as _focused, _normal and _pressed for btn_brown at 2130837640 to
     * 2130837642.
     */
    public static final int ltools_btn_brown = 2130837639;

    public static final int ltools_btn_brown_focused = 2130837640;

    public static final int ltools_btn_brown_normal = 2130837641;

    public static final int ltools_btn_brown_pressed = 2130837642;

    public static final int ltools_btn_gray = 2130837643;

    public static final int ltools_btn_gray_focused = 2130837644;

    public static final int ltools_btn_gray_normal = 2130837645;

    public static final int ltools_btn_gray_pressed = 2130837646;

    public static final int ltools_btn_more = 2130837647;

    public static final int ltools_btn_more_normal = 2130837648;

    public static final int ltools_btn_more_pressed = 2130837649;

    /**
     * ltools_checkbox has an extra _checked variant ahead of the other three, so its block spans
     * five values, 2130837650 to 2130837654.
     */
    public static final int ltools_checkbox = 2130837650;

    public static final int ltools_checkbox_checked = 2130837651;

    public static final int ltools_checkbox_focused = 2130837652;

    public static final int ltools_checkbox_normal = 2130837653;

    public static final int ltools_checkbox_pressed = 2130837654;

    public static final int ltools_dlg_bg = 2130837655;

    public static final int ltools_dlg_bg_black = 2130837656;

    public static final int ltools_help_close = 2130837657;

    public static final int ltools_help_close_disabled = 2130837658;

    public static final int ltools_help_close_normal = 2130837659;

    public static final int ltools_help_close_pressed = 2130837660;

    public static final int ltools_icon = 2130837661;

    public static final int ltools_list_item_bg = 2130837662;

    public static final int ltools_none = 2130837663;

    public static final int ltools_radio = 2130837664;

    public static final int ltools_radio_focused = 2130837665;

    public static final int ltools_radio_normal = 2130837666;

    public static final int ltools_radio_pressed = 2130837667;

    /**
     * Names compare character by character, so rotate270 sorts before rotate90 because '2'
     * precedes '9', and it takes the lower value: 2130837668 against 2130837669.
     */
    public static final int ltools_rotate270 = 2130837668;

    public static final int ltools_rotate90 = 2130837669;

    public static final int ltools_seekbar_bg = 2130837670;

    public static final int ltools_seekbar_fg = 2130837671;

    public static final int ltools_seekbar_style = 2130837672;

    public static final int ltools_seekbar_thumb = 2130837673;

    public static final int ltools_seekbar_thumb_normal = 2130837674;

    public static final int ltools_seekbar_thumb_pressed = 2130837675;

    public static final int ltools_tab_bg = 2130837676;

    public static final int ltools_tab_bg_focused = 2130837677;

    public static final int ltools_tab_bg_normal = 2130837678;

    public static final int ltools_tab_bg_pressed = 2130837679;

    public static final int ltools_textedit = 2130837680;

    public static final int ltools_textedit_focused = 2130837681;

    public static final int ltools_textedit_normal = 2130837682;

    public static final int ltools_textedit_pressed = 2130837683;

    public static final int ltools_view_bg = 2130837684;

    public static final int ltools_view_bg_focus = 2130837685;

    /**
     * After ltools_view_bg_focus the values jump to 2130837761; the two tb_munion_ fields take
     * 2130837761 and 2130837762.
     */
    public static final int tb_munion_icon = 2130837761;

    public static final int tb_munion_item_selector = 2130837762;

    /**
     * 2130837763 is skipped, and the umeng_ group then runs one by one from 2130837764 to
     * 2130837787, 24 values.
     */
    public static final int umeng_common_gradient_green = 2130837764;

    public static final int umeng_common_gradient_orange = 2130837765;

    public static final int umeng_common_gradient_red = 2130837766;

    public static final int umeng_update_btn_check_off_focused_holo_light = 2130837767;

    public static final int umeng_update_btn_check_off_holo_light = 2130837768;

    public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837769;

    public static final int umeng_update_btn_check_on_focused_holo_light = 2130837770;

    public static final int umeng_update_btn_check_on_holo_light = 2130837771;

    public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837772;

    public static final int umeng_update_button_cancel_bg_focused = 2130837773;

    public static final int umeng_update_button_cancel_bg_normal = 2130837774;

    public static final int umeng_update_button_cancel_bg_selector = 2130837775;

    public static final int umeng_update_button_cancel_bg_tap = 2130837776;

    public static final int umeng_update_button_check_selector = 2130837777;

    public static final int umeng_update_button_close_bg_selector = 2130837778;

    public static final int umeng_update_button_ok_bg_focused = 2130837779;

    public static final int umeng_update_button_ok_bg_normal = 2130837780;

    public static final int umeng_update_button_ok_bg_selector = 2130837781;

    public static final int umeng_update_button_ok_bg_tap = 2130837782;

    public static final int umeng_update_close_bg_normal = 2130837783;

    public static final int umeng_update_close_bg_tap = 2130837784;

    public static final int umeng_update_dialog_bg = 2130837785;

    public static final int umeng_update_title_bg = 2130837786;

    public static final int umeng_update_wifi_disable = 2130837787;

    /**
     * vdisk_dialog_bg follows directly at 2130837788, the largest value in the class.
     */
    public static final int vdisk_dialog_bg = 2130837788;
}
