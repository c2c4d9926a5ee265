/*
 * Typed accessors over the inherited preferences, under the keys font_size, background, charset
 * and format_show_text_only_tips. Every setter commits at once, so a value is stored before any
 * change listener hears of it.
 */
package com.ixleria.format;

import android.content.Context;

import com.ixleria.tools.ui.DisplayUtils;
import com.ixleria.tools.util.Preferences;

public class FormatSettings extends Preferences {
	/**
	 * 配置读取和保存的类，能够对多种东西进行保存读取设置
	 * 如真和假的设置，fontsize的设置，和charset的设置等
	 * @param p_context Context
	 */
	public FormatSettings(Context p_context) {
		super(p_context);
	}

	public float getFontSize() {
		// 获取中等字号的size
		int defaultSize = DisplayUtils.getThemeTextSize(context,
				android.R.attr.textAppearanceMedium);

		return fontSizeOrDefault(defaultSize);
	}
	
	public void setFontSize(int value) {
		editor.putInt("font_size", value);
		editor.commit();
	}

	public boolean getShowTextOnlyTips(boolean defaultValue) {
		return prefs.getBoolean("format_show_text_only_tips", defaultValue);
	}
	
	public int getBackground() {
		return prefs.getInt("background", 0);
	}

	public int fontSizeOrDefault(int defaultSize) {
		return prefs.getInt("font_size", defaultSize);
	}

	/*** 是否不再显示不支持textview引擎提示 */
	public void setShowTextOnlyTips(boolean value) {
	
		editor.putBoolean("format_show_text_only_tips", value);
		editor.commit();
	}

	public int getBackgroundColor() {
		// Styles 0 to 3 map to the four background colours; any other stored value falls back to
		// the style 0 colour.
		int style = getBackground();
		if (style == 0) {
			return context.getResources().getColor(ColorIds.lformat_bg_0);
		} else if (style == 1) {
			return context.getResources().getColor(ColorIds.lformat_bg_1);
		} else if (style == 2) {
			return context.getResources().getColor(ColorIds.lformat_bg_2);
		} else if (style == 3) {
			return context.getResources().getColor(ColorIds.lformat_bg_3);
		}

		return context.getResources().getColor(ColorIds.lformat_bg_0);
	}

	
	public void setBackground(int value) {
		editor.putInt("background", value);
		editor.commit();
	}

	/**
	 * Callers pass 0 as the default, matching the first, automatic entry of the charset list.
	 */
	public int getCharset(int defaultCharset) {
		return prefs.getInt("charset", defaultCharset);
	}

	public void setCharset(int value) {
		editor.putInt("charset", value);
		editor.commit();
	}
	
}
