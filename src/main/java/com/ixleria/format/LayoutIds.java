/*
 * Named integer ids for layouts. Each is a static final int set from a literal, so the compiler
 * copies its value into the calling code, and a changed value reaches other classes only after
 * they are recompiled.
 */
package com.ixleria.format;

//------------------------------------------------------------------------------
// Constant definition of layout id.
//------------------------------------------------------------------------------
public final class LayoutIds {

    public static final int activity_main = 
    		2130903044;
    
    public static final int dlg_background = 
    		2130903051;
    public static final int dlg_font_size = 
    		2130903055;
    
    /**
     * The ltools entries run one apart, from ...088 to ...104, in declaration order.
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
}
