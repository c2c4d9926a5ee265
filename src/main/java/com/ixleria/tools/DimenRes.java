/*
 * Collects int identifiers for button sizes, dialog paddings and widths, margins, a seek bar
 * width, an icon size and a small text size. They are public constants, so code can pass them
 * wherever an int resource id is expected.
 */
package com.ixleria.tools;

public final class DimenRes {
	public static final int ltools_btn_width = 0x7f090000;
	public static final int ltools_btn_height = 0x7f090001;
	public static final int ltools_dlg_padding_top = 0x7f090002;
	public static final int ltools_dlg_padding_bottom = 0x7f090003;
	public static final int ltools_dlg_padding_left = 0x7f090004;
	public static final int ltools_dlg_padding_right = 0x7f090005;

	/**
	 * The minimum and maximum dialog widths are separate ids, and nothing here ties them together
	 * or checks their order.
	 */
	public static final int ltools_dlg_min_width = 0x7f090006;
	public static final int ltools_dlg_max_width = 0x7f090007;

	public static final int ltools_margin_xlarge = 0x7f090008;
	public static final int ltools_margin_large = 0x7f090009;
	public static final int ltools_margin_normal = 0x7f09000a;
	public static final int ltools_margin_small = 0x7f09000b;
	public static final int ltools_margin_xsmall = 0x7f09000c;
	public static final int ltools_margin_min = 0x7f09000d;

	public static final int ltools_seekbar_min_width = 0x7f09000e;
	public static final int ltools_dlg_icon_size = 0x7f09000f;

	public static final int ltools_dlg_text_small_size = 0x7f090010;
}
