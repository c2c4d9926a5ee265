/*
 * Assigns a fixed int to each name in a second table of compile-time constants, grouped by the
 * prefixes lex_, ltools_, tb_munion_ and umeng_, with no methods or state. As in DrawableIds,
 * values rise with the alphabetical order of the names, spanning 2130903073 to 2130903112.
 */
package com.ixleria.explorer;

public final class LayoutIds {

    /**
     * The lex_ group holds 13 consecutive values, 2130903073 to 2130903085; no field here takes
     * 2130903086 or 2130903087.
     */
    public static final int lex_activity_main = 2130903073;

    public static final int lex_activity_test = 2130903074;

    public static final int lex_activity_vdisk_auth = 2130903075;

    public static final int lex_dlg_add = 2130903076;

    public static final int lex_dlg_main = 2130903077;

    public static final int lex_dlg_progress = 2130903078;

    public static final int lex_dlg_prop = 2130903079;

    public static final int lex_dlg_rename = 2130903080;

    public static final int lex_dlg_search = 2130903081;

    public static final int lex_dlg_searching = 2130903082;

    public static final int lex_help_ex = 2130903083;

    public static final int lex_item_rect = 2130903084;

    public static final int lex_item_square = 2130903085;

    /**
     * ltools_ runs from 2130903088 to 2130903104 without gaps, and each _black name sits on the
     * value right after its plain twin, as 2130903093 and 2130903094 for item_goto.
     */
    public static final int ltools_activity_img_edit = 2130903088;

    public static final int ltools_dlg_check = 2130903089;

    public static final int ltools_dlg_frame = 2130903090;

    public static final int ltools_dlg_frame_black = 2130903091;

    public static final int ltools_dlg_update_progress = 2130903092;

    public static final int ltools_item_goto = 2130903093;

    public static final int ltools_item_goto_black = 2130903094;

    public static final int ltools_item_icon_h = 2130903095;

    public static final int ltools_item_icon_h_black = 2130903096;

    public static final int ltools_item_icon_v = 2130903097;

    public static final int ltools_item_icon_v_black = 2130903098;

    public static final int ltools_item_simple = 2130903099;

    public static final int ltools_item_simple_black = 2130903100;

    public static final int ltools_item_single_choice = 2130903101;

    public static final int ltools_item_single_choice_black = 2130903102;

    public static final int ltools_layout_help_bar = 2130903103;

    public static final int ltools_layout_progress_mask = 2130903104;

    /**
     * 2130903105 to 2130903108 are skipped; tb_munion_ then takes 2130903109 and 2130903110, and
     * the two umeng_ fields the next two values.
     */
    public static final int tb_munion_aditem = 2130903109;

    public static final int tb_munion_adview = 2130903110;

    public static final int umeng_common_download_notification = 2130903111;

    public static final int umeng_update_dialog = 2130903112;
}
