/*
 * Shows the font size, background and charset pickers and writes each choice into FormatSettings.
 * An optional SettingsChangeListener is told after each save. The font and background dialogs
 * share one auto-hide timer: each show and each user action replaces the pending message with a
 * new one 5 seconds out, and AutoHideHandler then calls dismissDialog. The listener classes read
 * and write the package-private fields here directly.
 */
package com.ixleria.format;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixleria.tools.ui.DisplayUtils;
import com.ixleria.tools.ui.ReaderMenuDialog;

public class FormatSettingsDialog {
	private SeekBar fontSeekBar;
	TextView fontSizeLabel;
	// 调试开关
	boolean debugEnabled = false;
	// 设置类，能够真和假的设置，fontsize的设置，和charset的设置，从xml读写，提供一些存储操作
	FormatSettings settings = null;
	// context
	Context context = null;
	// 背景
	int backgroundChoice = 0;
	// 字号信息[最小，最大]字号和当前字号
	int fontSize = 0, maxFontSize = 0, minFontSize = 0;
	// dialog信息
	private Dialog dialog = null;
	// 设置修改后的通知，背景，字号，字符集改变通知
	SettingsChangeListener listener = null;
	// 字号拖动条监听
	SeekBar.OnSeekBarChangeListener seekListener = new FontSizeSeekListener(
			this);
	// 消息队列，用于自动关闭对话框
	private Handler handler = new AutoHideHandler(this);

	public FormatSettingsDialog(Context p_context, FormatSettings p_settings) {
		context = p_context;
		settings = p_settings;
		// The slider range runs from the theme's small to its large text size.
		minFontSize = DisplayUtils.getSmallTextSize(context);
		maxFontSize = DisplayUtils.getLargeTextSize(context);
		fontSize = (int) settings.getFontSize();
	}

	final void scheduleAutoHide() {
		// Removing first keeps a single countdown alive, so each call restarts the full 5 seconds.
		handler.removeMessages(1);
		handler.sendMessageDelayed(handler.obtainMessage(1), 5000);
	}

	// 显示字体设置
	public void showFontSizeDialog() {

		ReaderMenuDialog builder = new ReaderMenuDialog(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater
				.inflate(LayoutIds.dlg_font_size, null);
		fontSeekBar = (SeekBar) layout.findViewById(ViewIds.font_progress);
		fontSeekBar.setOnSeekBarChangeListener(seekListener);
		fontSizeLabel = (TextView) layout.findViewById(ViewIds.font_size);
		fontSize = (int) settings.getFontSize();
		fontSizeLabel.setText(context.getString(StringIds.lformat_font_size) + fontSize);
		// Inverse of the listener's formula: with sizes 14 to 22, a saved 18 gives (18-14)*100/8 =
		// 50.
		fontSeekBar.setProgress((fontSize - minFontSize) * 100
				/ (maxFontSize - minFontSize));
		builder.setCancelable(true);
		builder.setCustomView(layout);

		// Kept so dismissDialog can close it; each show call replaces the previous reference.
		dialog = builder.build();
		builder.show();
		scheduleAutoHide();
	}

	// 设置修改
	public void applyFontSize(int size) {
		int clampedSize = size;

		// Clamps into the slider range, so 30 with a maximum of 22 becomes 22.
		if (clampedSize > maxFontSize)
			clampedSize = maxFontSize;

		if (clampedSize < minFontSize)
			clampedSize = minFontSize;

		// 设置字号为当前应用的新字号，并进行通知
		settings.setFontSize(clampedSize);

		if (listener != null) {
			listener.onFontSizeChanged();
		}
	}

	// 设置修改接口
	public void setListener(SettingsChangeListener listener) {
		this.listener = listener;
	}

	// 背景改变
	public void showBackgroundDialog() {
		ReaderMenuDialog builder = new ReaderMenuDialog(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				LayoutIds.dlg_background, null);
		
		((ImageButton) layout.findViewById(ViewIds.bg_1))
				.setOnClickListener(new BackgroundOption0Listener(this));

		((ImageButton) layout.findViewById(ViewIds.bg_2))
				.setOnClickListener(new BackgroundOption1Listener(this));

		((ImageButton) layout.findViewById(ViewIds.bg_3))
				.setOnClickListener(new BackgroundOption2Listener(this));

		((ImageButton) layout.findViewById(ViewIds.bg_4))
				.setOnClickListener(new BackgroundOption3Listener(this));

		builder.setCancelable(true);
		builder.setCustomView(layout);
		dialog = builder.build();
		builder.show();
		scheduleAutoHide();
	}

	// 设置字符集
	public void showCharsetDialog() {
		ReaderMenuDialog builder = new ReaderMenuDialog(context);
		CharSequence[] charsets = { context.getString(StringIds.lformat_set_charset_auto),
				context.getString(StringIds.lformat_set_charset_utf8),
				context.getString(StringIds.lformat_set_charset_gb2312),
				context.getString(StringIds.lformat_set_charset_unicode),
				context.getString(StringIds.lformat_set_charset_utf16be)

		};
		// The saved charset index is passed in, defaulting to 0. Unlike the other two pickers,
		// this dialog is not stored in dialog and starts no auto-hide timer.
		builder.setListItems(charsets, 1, settings.getCharset(0),
				new CharsetChoiceListener(this));
		builder.setTitle(StringIds.lformat_set_charset);
		builder.show();
	}

	public void dismissDialog() {
		// Does nothing when no dialog is kept or it is already hidden, so a late timer message has
		// no effect.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
