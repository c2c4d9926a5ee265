/*
 * Fixed integer ids for color resources, in an ltools group and an lformat group. Each constant
 * has to equal the id the app's resources assign to that color, otherwise a lookup would return a
 * different color or fail.
 */
package com.ixleria.format;

public final class ColorIds {
	public final static int ltools_item_pressed = 2131165185;
	public final static int ltools_item_pressed_black = 2131165186;
	public final static int ltools_item_focused = 2131165187;
	public final static int ltools_item_normal = 2131165188;
	public final static int ltools_dlg_text_light = 2131165189;
	public final static int ltools_help_mask = 2131165190;
	public final static int ltools_help_text = 2131165191;
	public final static int ltools_dlg_text = 2131165192;
	public final static int ltools_dlg_text_black = 2131165193;
	public final static int ltools_progress_circle = 2131165194;
	public final static int ltools_transparent_background = 2131165195;
	public final static int ltools_white = 2131165196;
	public final static int ltools_black = 2131165197;
	public final static int ltools_light_gray = 2131165198;

	/**
	 * The lformat colors cover focus, font and four backgrounds, and add a reverse variant only
	 * for background 3.
	 */
	public final static int lformat_focus_white = 2131165204;
	public final static int lformat_focus_other = 2131165205;
	public final static int lformat_focus_black = 2131165206;
	public final static int lformat_font_black = 2131165207;
	public final static int lformat_font_white = 2131165208;
	public final static int lformat_bg_0 = 2131165209;
	public final static int lformat_bg_1 = 2131165210;
	public final static int lformat_bg_2 = 2131165211;
	public final static int lformat_bg_3 = 2131165212;
	public final static int lformat_bg_reverse_3 = 2131165213;

}
