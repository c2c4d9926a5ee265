/*
 * Holds int view identifiers that code passes to findViewById on inflated layouts, to reach dialog
 * texts, buttons, progress bars, images and help bar parts.
 */
package com.ixleria.tools;

public final class IdRes {
	public static final int grid = 0x7f0c0085;
	public static final int list = 0x7f0c0086;
	public static final int txt_msg = 0x7f0c0084;
	public static final int layout_line = 0x7f0c0087;
	public static final int layout_btn = 0x7f0c0088;
	public static final int btn_positive = 0x7f0c008b;
	public static final int btn_neutral = 0x7f0c008a;
	public static final int btn_negative = 0x7f0c0089;
	/**
	 * FileDownloader.showProgress finds the text view with this id in the inflated progress
	 * layout, and the handler writes sizes such as 512K / 1024K into it.
	 */
	public static final int progress_info = 0x7f0c008c;
	public static final int img_icon = 0x7f0c003c;
	public static final int txt_title = 0x7f0c0051;
	public static final int txt_info = 0x7f0c0043;
	/**
	 * Found in the same layout and cast to ProgressBar, so the view with this id must be a
	 * progress bar or the cast fails.
	 */
	public static final int progress_bar = 0x7f0c006d;
	public static final int layout_content = 0x7f0c0006;
	public static final int trim_view = 0x7f0c007c;
	public static final int imgScale90 = 0x7f0c007e;
	public static final int imgScale270 = 0x7f0c007d;

	public static final int btnResizeResize = 0x7f0c007f;
	public static final int btnResizeOk = 0x7f0c0080;
	public static final int btnResizeCancel = 0x7f0c0081;
	public static final int btnResizeRemove = 0x7f0c0082;

	public static final int check_hide = 0x7f0c0083;
	public static final int help_bar_layout = 0x7f0c008d;
	public static final int help_close_txt = 0x7f0c008e;
	public static final int layout_mask = 0x7f0c0090;
	public static final int help_close_btn = 0x7f0c008f;
	public static final int progress_running = 0x7f0c0091;

}
