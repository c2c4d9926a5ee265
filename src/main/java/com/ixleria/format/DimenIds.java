/*
 * Fixed integer ids for dimension resources: ltools margins, seekbar, button and dialog sizes, and
 * lformat icon sizes. Each value has to equal the id the app's resources give that dimension.
 */
package com.ixleria.format;

public final class DimenIds {
	
	public final static int ltools_margin_xlarge = 2131296264;
	public final static int ltools_margin_large = 2131296265;
	public final static int ltools_margin_normal = 2131296266;
	public final static int ltools_margin_small = 2131296267;
	public final static int ltools_margin_xsmall = 2131296268;
	public final static int ltools_margin_min = 2131296269;
	public final static int ltools_seekbar_min_width = 2131296270;
	public final static int ltools_dlg_icon_size = 2131296271;
	public final static int ltools_dlg_text_small_size = 2131296272;
	/**
	 * The order of declaration is not the numeric order; these button and dialog ids are lower
	 * than the margin ids above.
	 */
	public final static int ltools_btn_width = 2131296256;
	public final static int ltools_btn_height = 2131296257;
	public final static int ltools_dlg_padding_top = 2131296258;
	public final static int ltools_dlg_padding_bottom = 2131296259;
	public final static int ltools_dlg_padding_left = 2131296260;
	public final static int ltools_dlg_padding_right = 2131296261;
	public final static int ltools_dlg_min_width = 2131296262;
	public final static int ltools_dlg_max_width = 2131296263;

	/**
	 * Sizes for the book icon, its inner area and its flag.
	 */
	public final static int lformat_icon_size = 2131296284;
	public final static int lformat_icon_inner_width = 2131296285;
	public final static int lformat_icon_inner_height = 2131296286;
	public final static int lformat_icon_flag_width = 2131296287;
	public final static int lformat_icon_flag_height = 2131296288;
}
