/*
 * Drawable resource ID constants for two image families, ltools_* and lvoice_*. The values run
 * consecutively from 0x7f020082 to 0x7f0200df with no gaps, in the same alphabetical order as the
 * names. Each value must match the resource ID packaged for that drawable name, or a lookup gets a
 * different image or fails.
 */
package com.ixleria.voice;

public final class DrawableIds {
    /**
     * The ltools_* group spans 0x7f020082 to 0x7f0200b5.
     */
    public static final int ltools_add=0x7f020082;
    public static final int ltools_arrow_right=0x7f020083;
    /**
     * Many entries come as a base name followed by _focused, _normal and _pressed variants, one
     * per button state, each with its own ID, for example ltools_arrow_right at 0x7f020083 and its
     * three variants at 0x7f020084 to 0x7f020086.
     */
    public static final int ltools_arrow_right_focused=0x7f020084;
    public static final int ltools_arrow_right_normal=0x7f020085;
    public static final int ltools_arrow_right_pressed=0x7f020086;
    public static final int ltools_btn_brown=0x7f020087;
    public static final int ltools_btn_brown_focused=0x7f020088;
    public static final int ltools_btn_brown_normal=0x7f020089;
    public static final int ltools_btn_brown_pressed=0x7f02008a;
    public static final int ltools_btn_gray=0x7f02008b;
    public static final int ltools_btn_gray_focused=0x7f02008c;
    public static final int ltools_btn_gray_normal=0x7f02008d;
    public static final int ltools_btn_gray_pressed=0x7f02008e;
    /**
     * ltools_btn_more has only _normal and _pressed variants, with no _focused one.
     */
    public static final int ltools_btn_more=0x7f02008f;
    public static final int ltools_btn_more_normal=0x7f020090;
    public static final int ltools_btn_more_pressed=0x7f020091;
    /**
     * The checkbox set adds a _checked variant next to the focused, normal and pressed ones, so
     * five IDs from 0x7f020092 to 0x7f020096 belong to it.
     */
    public static final int ltools_checkbox=0x7f020092;
    public static final int ltools_checkbox_checked=0x7f020093;
    public static final int ltools_checkbox_focused=0x7f020094;
    public static final int ltools_checkbox_normal=0x7f020095;
    public static final int ltools_checkbox_pressed=0x7f020096;
    public static final int ltools_dlg_bg=0x7f020097;
    public static final int ltools_dlg_bg_black=0x7f020098;
    /**
     * help_close has _disabled, _normal and _pressed variants but no _focused one.
     */
    public static final int ltools_help_close=0x7f020099;
    public static final int ltools_help_close_disabled=0x7f02009a;
    public static final int ltools_help_close_normal=0x7f02009b;
    public static final int ltools_help_close_pressed=0x7f02009c;
    public static final int ltools_icon=0x7f02009d;
    public static final int ltools_list_item_bg=0x7f02009e;
    public static final int ltools_none=0x7f02009f;
    public static final int ltools_radio=0x7f0200a0;
    public static final int ltools_radio_focused=0x7f0200a1;
    public static final int ltools_radio_normal=0x7f0200a2;
    public static final int ltools_radio_pressed=0x7f0200a3;
    /**
     * rotate270 sorts before rotate90 because names are ordered as text, not as numbers, so
     * rotate270 gets 0x7f0200a4 and rotate90 gets 0x7f0200a5.
     */
    public static final int ltools_rotate270=0x7f0200a4;
    public static final int ltools_rotate90=0x7f0200a5;
    public static final int ltools_seekbar_bg=0x7f0200a6;
    public static final int ltools_seekbar_fg=0x7f0200a7;
    public static final int ltools_seekbar_style=0x7f0200a8;
    public static final int ltools_seekbar_thumb=0x7f0200a9;
    /**
     * The seek bar thumb has only _normal and _pressed variants.
     */
    public static final int ltools_seekbar_thumb_normal=0x7f0200aa;
    public static final int ltools_seekbar_thumb_pressed=0x7f0200ab;
    public static final int ltools_tab_bg=0x7f0200ac;
    public static final int ltools_tab_bg_focused=0x7f0200ad;
    public static final int ltools_tab_bg_normal=0x7f0200ae;
    public static final int ltools_tab_bg_pressed=0x7f0200af;
    /**
     * The text edit set follows the same focused, normal and pressed pattern as the buttons.
     */
    public static final int ltools_textedit=0x7f0200b0;
    public static final int ltools_textedit_focused=0x7f0200b1;
    public static final int ltools_textedit_normal=0x7f0200b2;
    public static final int ltools_textedit_pressed=0x7f0200b3;
    public static final int ltools_view_bg=0x7f0200b4;
    public static final int ltools_view_bg_focus=0x7f0200b5;
    /**
     * The lvoice_* group starts here at 0x7f0200b6, directly after ltools_view_bg_focus at
     * 0x7f0200b5.
     */
    public static final int lvoice_backward=0x7f0200b6;
    /**
     * The player controls (backward, enter, forward, hide, menu, next, pause, play, prev, setting)
     * each have _disabled, _normal and _pressed variants next to the base name.
     */
    public static final int lvoice_backward_disabled=0x7f0200b7;
    public static final int lvoice_backward_normal=0x7f0200b8;
    public static final int lvoice_backward_pressed=0x7f0200b9;
    public static final int lvoice_enter=0x7f0200ba;
    public static final int lvoice_enter_disabled=0x7f0200bb;
    public static final int lvoice_enter_normal=0x7f0200bc;
    public static final int lvoice_enter_pressed=0x7f0200bd;
    public static final int lvoice_forward=0x7f0200be;
    public static final int lvoice_forward_disabled=0x7f0200bf;
    public static final int lvoice_forward_normal=0x7f0200c0;
    public static final int lvoice_forward_pressed=0x7f0200c1;
    public static final int lvoice_hide=0x7f0200c2;
    public static final int lvoice_hide_disabled=0x7f0200c3;
    public static final int lvoice_hide_normal=0x7f0200c4;
    public static final int lvoice_hide_pressed=0x7f0200c5;
    public static final int lvoice_menu=0x7f0200c6;
    public static final int lvoice_menu_disabled=0x7f0200c7;
    public static final int lvoice_menu_normal=0x7f0200c8;
    public static final int lvoice_menu_pressed=0x7f0200c9;
    public static final int lvoice_next=0x7f0200ca;
    public static final int lvoice_next_disabled=0x7f0200cb;
    public static final int lvoice_next_normal=0x7f0200cc;
    public static final int lvoice_next_pressed=0x7f0200cd;
    public static final int lvoice_pause=0x7f0200ce;
    public static final int lvoice_pause_disabled=0x7f0200cf;
    public static final int lvoice_pause_normal=0x7f0200d0;
    public static final int lvoice_pause_pressed=0x7f0200d1;
    public static final int lvoice_play=0x7f0200d2;
    public static final int lvoice_play_disabled=0x7f0200d3;
    public static final int lvoice_play_normal=0x7f0200d4;
    public static final int lvoice_play_pressed=0x7f0200d5;
    /**
     * lvoice_playbar_bg is a single image with no state variants.
     */
    public static final int lvoice_playbar_bg=0x7f0200d6;
    public static final int lvoice_prev=0x7f0200d7;
    public static final int lvoice_prev_disabled=0x7f0200d8;
    public static final int lvoice_prev_normal=0x7f0200d9;
    public static final int lvoice_prev_pressed=0x7f0200da;
    public static final int lvoice_setting=0x7f0200db;
    /**
     * lvoice_setting_disable (0x7f0200dc) and lvoice_setting_disabled (0x7f0200dd) are separate
     * constants with distinct values; code must use the exact name it means.
     */
    public static final int lvoice_setting_disable=0x7f0200dc;
    public static final int lvoice_setting_disabled=0x7f0200dd;
    public static final int lvoice_setting_normal=0x7f0200de;
    public static final int lvoice_setting_pressed=0x7f0200df;
}
