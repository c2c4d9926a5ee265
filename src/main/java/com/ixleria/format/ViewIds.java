/*
 * Named integer ids for views. Most are static final literals that the compiler copies into
 * calling code; the last entries instead take their values from fields of another class, so they
 * follow that class rather than this file.
 */
package com.ixleria.format;

//------------------------------------------------------------------------------
// Constant definition of view id.
//------------------------------------------------------------------------------
public final class ViewIds {

    /**
     * bg_1 to bg_4 are consecutive in declaration order, whereas font_size is one above
     * font_progress even though it is declared first.
     */
    public static final int bg_1 = 
    		2131492903;
    public static final int bg_2 = 
    		2131492904;
    public static final int bg_3 = 
    		2131492905;
    public static final int bg_4 = 
    		2131492906;
    
    public static final int font_size = 
    		2131492922;
    public static final int font_progress = 
    		2131492921;
    
    /**
     * Values here are not sorted by declaration: btn_negative is below both btn_neutral and
     * btn_positive, and layout_content is far below its neighbours, so nothing should rely on the
     * order.
     */
    public static final int btnResizeResize = 2131492991;
    public static final int btnResizeOk = 2131492992;
    public static final int btnResizeCancel = 2131492993;
    public static final int btnResizeRemove = 2131492994;
    public static final int list = 2131492998;
    public static final int grid = 2131492997;
    public static final int txt_msg = 2131492996;
    public static final int check_hide = 2131492995;
    public static final int layout_content = 2131492870;
    public static final int txt_title = 2131492945;
    public static final int layout_line = 2131492999;
    public static final int layout_btn = 2131493000;
    public static final int btn_positive = 2131493003;
    public static final int btn_negative = 2131493001;
    public static final int btn_neutral = 2131493002;
    public static final int progress_info = 2131493004;
    public static final int progress_bar = 2131492973;
    public static final int img_icon = 2131492924;
    public static final int txt_info = 2131492931;
    public static final int layout_mask = 2131493008;
    public static final int progress_running = 2131493009;
    public static final int help_bar_layout = 2131493005;
    public static final int help_close_txt = 2131493006;
    public static final int help_close_btn = 2131493007;
    public static final int trim_view = 2131492988;
    public static final int imgScale270 = 2131492989;
    public static final int imgScale90 = 2131492990;

    // TestActivity's own views: defined in its layout, numbered by the resource build.
    public static final int img_show = com.bofang.yuyin.xiaoshousag.R.id.img_show;
    public static final int btn_prev = com.bofang.yuyin.xiaoshousag.R.id.btn_prev;
    public static final int btn_next = com.bofang.yuyin.xiaoshousag.R.id.btn_next;

}
