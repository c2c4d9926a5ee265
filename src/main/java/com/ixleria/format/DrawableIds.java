/*
 * Fixed integer ids for drawable resources: a launcher image, lformat book-type images, flags,
 * cursors and a shadow, ltools widget backgrounds and states, and four reading backgrounds. Each
 * constant has to equal the id the app's resources give that drawable, or the wrong image is
 * loaded. Many widget entries come as a base name followed by focused, normal and pressed
 * variants.
 */
package com.ixleria.format;

public final class DrawableIds {
	public final static int ic_launcher = 2130837539;
	/**
	 * One book image per listed format name, plus an lformat_book_unknown entry.
	 */
	public final static int lformat_book_pdf = 2130837611;
	public final static int lformat_book_epub = 2130837607;
	public final static int lformat_book_html = 2130837608;
	public final static int lformat_book_mobi = 2130837610;
	public final static int lformat_book_doc = 2130837606;
	public final static int lformat_book_txt = 2130837612;
	public final static int lformat_book_chm = 2130837605;
	public final static int lformat_book_audio = 2130837604;
	public final static int lformat_book_img = 2130837609;
	public final static int lformat_book_umd = 2130837613;
	public final static int lformat_book_unknown = 2130837614;
	/**
	 * Flag images exist only for html, txt, pdf and umd, not for every book format above.
	 */
	public final static int lformat_flag_html = 2130837617;
	public final static int lformat_flag_txt = 2130837619;
	public final static int lformat_flag_pdf = 2130837618;
	/**
	 * A from and to cursor pair, followed later by the icon shadow.
	 */
	public final static int lformat_cursor_from = 2130837615;
	public final static int lformat_cursor_to = 2130837616;
	public final static int lformat_flag_umd = 2130837620;
	public final static int lformat_icon_shadow = 2130837621;

	/**
	 * Each ltools button set takes consecutive ids, base first: for example ltools_btn_brown is
	 * 2130837639 and its focused, normal and pressed variants are 640, 641 and 642.
	 */
	public final static int ltools_seekbar_bg = 2130837670;
	public final static int ltools_view_bg = 2130837684;
	public final static int ltools_list_item_bg = 2130837662;
	public final static int ltools_btn_brown = 2130837639;
	public final static int ltools_btn_brown_focused = 2130837640;
	public final static int ltools_btn_brown_normal = 2130837641;
	public final static int ltools_btn_brown_pressed = 2130837642;
	public final static int ltools_btn_gray = 2130837643;
	public final static int ltools_btn_gray_focused = 2130837644;
	public final static int ltools_btn_gray_normal = 2130837645;
	public final static int ltools_btn_gray_pressed = 2130837646;
	public final static int ltools_btn_more = 2130837647;
	public final static int ltools_btn_more_normal = 2130837648;
	public final static int ltools_btn_more_pressed = 2130837649;
	public final static int ltools_textedit = 2130837680;
	public final static int ltools_textedit_focused = 2130837681;
	public final static int ltools_textedit_normal = 2130837682;
	public final static int ltools_textedit_pressed = 2130837683;
	/**
	 * The checkbox adds a checked state to the usual focused, normal and pressed variants, so it
	 * spans five consecutive ids.
	 */
	public final static int ltools_checkbox = 2130837650;
	public final static int ltools_checkbox_checked = 2130837651;
	public final static int ltools_checkbox_focused = 2130837652;
	public final static int ltools_checkbox_normal = 2130837653;
	public final static int ltools_checkbox_pressed = 2130837654;
	public final static int ltools_radio = 2130837664;
	public final static int ltools_radio_focused = 2130837665;
	public final static int ltools_radio_normal = 2130837666;
	public final static int ltools_radio_pressed = 2130837667;
	/**
	 * The help close button has a disabled variant in addition to normal and pressed, but no
	 * focused one.
	 */
	public final static int ltools_help_close = 2130837657;
	public final static int ltools_help_close_disabled = 2130837658;
	public final static int ltools_help_close_normal = 2130837659;
	public final static int ltools_help_close_pressed = 2130837660;
	public final static int ltools_arrow_right = 2130837635;
	public final static int ltools_arrow_right_focused = 2130837636;
	public final static int ltools_arrow_right_normal = 2130837637;
	public final static int ltools_arrow_right_pressed = 2130837638;
	public final static int ltools_add = 2130837634;
	public final static int ltools_view_bg_focus = 2130837685;
	public final static int ltools_icon = 2130837661;
	public final static int ltools_tab_bg = 2130837676;
	public final static int ltools_tab_bg_focused = 2130837677;
	public final static int ltools_tab_bg_normal = 2130837678;
	public final static int ltools_tab_bg_pressed = 2130837679;
	public final static int ltools_dlg_bg = 2130837655;
	public final static int ltools_dlg_bg_black = 2130837656;
	/**
	 * The seekbar thumb has only normal and pressed variants; fg and style complete the seekbar
	 * set with ltools_seekbar_bg above.
	 */
	public final static int ltools_seekbar_thumb = 2130837673;
	public final static int ltools_seekbar_thumb_normal = 2130837674;
	public final static int ltools_seekbar_thumb_pressed = 2130837675;
	public final static int ltools_seekbar_fg = 2130837671;
	public final static int ltools_seekbar_style = 2130837672;

	/**
	 * A none image and two rotation images, for 90 and 270.
	 */
	public final static int ltools_none = 2130837663;
	public final static int ltools_rotate90 = 2130837669;
	public final static int ltools_rotate270 = 2130837668;

	/**
	 * Four reading backgrounds with consecutive ids, 2130837741 to 2130837744.
	 */
	public final static int read_bg1 = 2130837741;
	public final static int read_bg2 = 2130837742;
	public final static int read_bg3 = 2130837743;
	public final static int read_bg4 = 2130837744;
}
