package com.belvavo.book;

import android.content.Intent;
import android.widget.Toast;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.format.ChapterList;
import com.ixleria.voice.ui.TtsSettings;

/**
 * Runs the reader menu entry chosen by action, then closes the menu dialog.
 */
class MenuActionHandler implements BookMenuListener {
	final ReadController reader;
	
	MenuActionHandler(ReadController reader) {
		this.reader = reader;
	}
	
	@Override
	public void onMenuAction(int action) {
		// Actions with no case do nothing, but the dialog is still dismissed below.
		switch (action) {
			case 2: {
				reader.dialogs.showLightDialog();
				break;
			}
			case 3: {//字体
				reader.formatDialog.showFontSizeDialog();
				break;
			}
			case 4: {//背景
				reader.formatDialog.showBackgroundDialog();
				break;
			}
			case 5: {//添加书签
				if (reader.formatEngine != null) {
					// A bookmark is saved only when the engine reports isSupport(12); otherwise
					// nothing happens.
					if (reader.formatEngine.isSupport(12) == true) {
						BookUtil.saveMark(reader.activity.getApplicationContext(), reader.bookPath, reader.formatEngine.getBookName(), 
								reader.getTitleText(), reader.getCurrentPage(), reader.getProgress(), 0);
						Toast.makeText(reader.activity, reader.activity.getString(R.string.read_add_bookmark_success), Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
			case 6: {
				if (reader.formatEngine != null) { 
					Intent intent = new Intent();
					intent.putExtra("path", reader.formatEngine.getBookPath());
					intent.putExtra("name", reader.formatEngine.getBookName());
					ChapterList chapters = reader.formatEngine.getChapter();
					if (chapters != null) {
						intent.putExtra("chapter", chapters);
					}
					intent.setClass(reader.activity, IndexActivity.class);
					// The chapter index opens with request code 1; the chapter list is added only
					// when the engine returns one.
					reader.activity.startActivityForResult(intent, 1);
				}
				break;
			}
			case 7: {
				if (reader.formatEngine != null) {
					// Page and chapter are passed only with isSupport(11); otherwise -1 for both
					// limits the dialog to progress.
					if (reader.formatEngine.isSupport(11) == true) {
						reader.dialogs.showSeekDialog(reader.getProgress(), reader.getCurrentPage(), reader.getPageCount());
					}
					else {
						reader.dialogs.showSeekDialog(reader.getProgress(), -1, -1);
					}
				}
				break;
			}
			case 12: {
				TtsSettings.getInstance(reader.activity).showEngineSelector(reader.activity);
				break;
			}
			case 8: {
				reader.dialogs.showFindDialog();
				break;
			}
			case 9: {
				reader.dialogs.showAutoStopDialog();
				break;
			}
			case 13: {
				reader.dialogs.showShakeDialog();
				break;
			}
			case 14: {
				reader.dialogs.showUnitDialog();
				break;
			}
			case 15: {
				reader.dialogs.showWakeDialog();
				break;
			}
			case 11: {
				reader.formatDialog.showCharsetDialog();
				break;
			}
			case 10:
				AdsAnalytics.onSetup();
				break;
		}
		// Dismissed after every action and the reference cleared, so a stale dialog is never reused.
		if (reader.menuDialog != null && reader.menuDialog.isShowing()) {
			reader.menuDialog.dismiss();
			reader.menuDialog = null;
		}
	}
}
