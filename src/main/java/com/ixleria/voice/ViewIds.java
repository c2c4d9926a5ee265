/*
 * View ID constants, written in decimal unlike the hex constants in the other ID classes, and
 * listed by name rather than by value. Each must match the ID of the view in the inflated layout,
 * because findViewById returns null for an ID that layout does not contain.
 */
package com.ixleria.voice;

public final class ViewIds {
	/**
	 * btnResizeCancel (2131492993) is listed before btnResizeOk (2131492992), which has the lower
	 * value, so the order of the lines says nothing about the order of the values.
	 */
	public static final int btnResizeCancel = 2131492993;
	public static final int btnResizeOk = 2131492992;
	public static final int btnResizeRemove = 2131492994;
	public static final int btnResizeResize = 2131492991;
	/**
	 * btn_check, btn_play, btn_stop, btn_support_list, btn_setting and edit_text are the IDs that
	 * TestActivity looks up in lvoice_activity_test.
	 */
	public static final int btn_check = 2131493014;
	public static final int btn_negative = 2131493001;
	public static final int btn_neutral = 2131493002;
	public static final int btn_play = 2131493012;
	public static final int btn_positive = 2131493003;
	public static final int btn_setting = 2131492955;
	public static final int btn_stop = 2131493013;
	public static final int btn_support_list = 2131493015;
	public static final int check_hide = 2131492995;
	public static final int edit_text = 2131493011;
	public static final int grid = 2131492997;
	public static final int help_bar_layout = 2131493005;
	public static final int help_close_btn = 2131493007;
	public static final int help_close_txt = 2131493006;
	/**
	 * ifly_wait's value, 16842753, lies far below the 2131492xxx to 2131493xxx range shared by
	 * every other constant here.
	 */
	public static final int ifly_wait = 16842753;
	public static final int imgScale270 = 2131492989;
	public static final int imgScale90 = 2131492990;
	public static final int img_icon = 2131492924;
	public static final int layout_bar = 2131492951;
	public static final int layout_btn = 2131493000;
	public static final int layout_content = 2131492870;
	public static final int layout_line = 2131492999;
	public static final int layout_mask = 2131493008;
	public static final int layout_real_activity = 2131493010;
	public static final int layout_support = 2131492952;
	public static final int list = 2131492998;
	public static final int lvoice_backward = 2131493019;
	public static final int lvoice_bar_layout = 2131493016;
	public static final int lvoice_forward = 2131493021;
	public static final int lvoice_mask = 2131493024;
	public static final int lvoice_next = 2131493022;
	public static final int lvoice_play = 2131493020;
	public static final int lvoice_prev = 2131493018;
	public static final int lvoice_setting = 2131493023;
	public static final int lvoice_xbtn = 2131493017;
	public static final int play_show_bar = 2131493025;
	public static final int progress_bar = 2131492973;
	public static final int progress_info = 2131493004;
	public static final int progress_running = 2131493009;
	public static final int trim_view = 2131492988;
	public static final int txt2_layout = 2131492946;
	public static final int txt_info = 2131492931;
	public static final int txt_msg = 2131492996;
	public static final int txt_title = 2131492945;
}
