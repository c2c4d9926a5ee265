/*
 * Maps layout dimension names to resource ids, not to sizes; a caller still needs Resources to
 * turn an id into pixels. The ltools_ entries alias the ids in DimenRes, and the lex_ and vdisk_
 * entries alias the app's own R.dimen ids. Grouping them here lets explorer code refer to one
 * class whichever resource set a dimension comes from.
 */
package com.ixleria.explorer;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.tools.DimenRes;

/**
 * 尺寸
 */
public final class LayoutDimens {

	/** 底栏高度 */
	public static final int lex_bottom_bar_height = R.dimen.lex_bottom_bar_height;
	
	/** 对话框宽度(默认) */
	public static final int ltools_dlg_min_width = DimenRes.ltools_dlg_min_width;
	/** 对话框宽度(最大) */
	public static final int ltools_dlg_max_width = DimenRes.ltools_dlg_max_width;
	/** 对话框位置偏移量(上) */
	public static final int ltools_dlg_padding_top = DimenRes.ltools_dlg_padding_top;
	/** 对话框位置偏移量(下) */
	public static final int ltools_dlg_padding_bottom = DimenRes.ltools_dlg_padding_bottom;
	/** 对话框位置偏移量(左) */
	public static final int ltools_dlg_padding_left = DimenRes.ltools_dlg_padding_left;
	/** 对话框位置偏移量(右) */
	public static final int ltools_dlg_padding_right = DimenRes.ltools_dlg_padding_right;

	/** 按钮高度 */
	public static final int ltools_btn_height = DimenRes.ltools_btn_height;
	/** 按钮宽度 */
	public static final int ltools_btn_width = DimenRes.ltools_btn_width;

	/** 边距（普通） */
	public static final int ltools_margin_normal = DimenRes.ltools_margin_normal;
	/** 边距（特大） */
	public static final int ltools_margin_xlarge = DimenRes.ltools_margin_xlarge;
	/** 边距（大） */
	public static final int ltools_margin_large = DimenRes.ltools_margin_large;
	/** 边距（小） */
	public static final int ltools_margin_small = DimenRes.ltools_margin_small;
	/** 边距（较小） */
	public static final int ltools_margin_xsmall = DimenRes.ltools_margin_xsmall;
	/** 边距（最小） */
	public static final int ltools_margin_min = DimenRes.ltools_margin_min;
	/** seekbar最小宽度 */
	public static final int ltools_seekbar_min_width = DimenRes.ltools_seekbar_min_width;
	/** 小号文字 */
	public static final int ltools_dlg_text_small_size = DimenRes.ltools_dlg_text_small_size;
	/** 标题高度 */
	public static final int lex_title_height = R.dimen.lex_title_height;
	/** 对话框标题高度 */
	public static final int lex_dialog_title_height = R.dimen.lex_dialog_title_height;
	/** 编辑框宽度 */
	public static final int lex_edit_width = R.dimen.lex_edit_width;
	/** 图标宽度 */
	public static final int lex_icon_size = R.dimen.lex_icon_size;
	/** 进度条宽度 */
	public static final int lex_progressbar_width = R.dimen.lex_progressbar_width;
	/** item图标宽度 */
	public static final int lex_item_icon_size = R.dimen.lex_item_icon_size;
	/** 对话框图标 */
	public static final int ltools_dlg_icon_size = DimenRes.ltools_dlg_icon_size;
	
	/**
	 * The four vdisk dialog margins come from the app's R.dimen like the lex_ entries, so changing
	 * their values means editing the app's dimension resources, not DimenRes.
	 */
	public static final int vdisk_dialog_left_margin = R.dimen.vdisk_dialog_left_margin;
	public static final int vdisk_dialog_right_margin = R.dimen.vdisk_dialog_right_margin;
	public static final int vdisk_dialog_top_margin = R.dimen.vdisk_dialog_top_margin;
	public static final int vdisk_dialog_bottom_margin = R.dimen.vdisk_dialog_bottom_margin;
}
