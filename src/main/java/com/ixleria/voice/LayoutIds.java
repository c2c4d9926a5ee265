/*
 * Layout resource IDs, consecutive from 0x7f030030 to 0x7f030044 in name order; TestActivity
 * inflates lvoice_activity_test from this set.
 */
package com.ixleria.voice;

public final class LayoutIds {
    public static final int ltools_activity_img_edit=0x7f030030;
    /**
     * Several layouts come in pairs where a _black variant follows the plain one with the next ID,
     * for example ltools_dlg_frame at 0x7f030032 and ltools_dlg_frame_black at 0x7f030033.
     */
    public static final int ltools_dlg_check=0x7f030031;
    public static final int ltools_dlg_frame=0x7f030032;
    public static final int ltools_dlg_frame_black=0x7f030033;
    public static final int ltools_dlg_update_progress=0x7f030034;
    public static final int ltools_item_goto=0x7f030035;
    public static final int ltools_item_goto_black=0x7f030036;
    public static final int ltools_item_icon_h=0x7f030037;
    public static final int ltools_item_icon_h_black=0x7f030038;
    public static final int ltools_item_icon_v=0x7f030039;
    public static final int ltools_item_icon_v_black=0x7f03003a;
    public static final int ltools_item_simple=0x7f03003b;
    public static final int ltools_item_simple_black=0x7f03003c;
    public static final int ltools_item_single_choice=0x7f03003d;
    public static final int ltools_item_single_choice_black=0x7f03003e;
    public static final int ltools_layout_help_bar=0x7f03003f;
    public static final int ltools_layout_progress_mask=0x7f030040;
    public static final int lvoice_activity_aid=0x7f030041;
    /**
     * Passed to setContentView in TestActivity.onCreate; its views must carry the IDs that
     * activity looks up in ViewIds.
     */
    public static final int lvoice_activity_test=0x7f030042;
    public static final int lvoice_layout_player_bar=0x7f030043;
    public static final int lvoice_layout_player_support=0x7f030044;
}
