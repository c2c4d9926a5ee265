/*
 * Index screen with two tabs, bookmarks and chapters, sharing one content frame. onCreate keeps
 * the launch intent, wires the return button and both tab radio buttons to their listeners, and
 * opens the bookmarks tab first. showTab replaces the frame's content with a panel built from that
 * intent. The tab group is hidden when the application has no voice engine.
 */
package com.belvavo.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;

public class IndexActivity extends MyActivity {
	private Intent launchIntent = null;
	
	private FrameLayout contentLayout = null;
	private int currentTab = -1;
	
	/**
	 * Each run that passes the check builds a fresh panel instead of reusing one: 0 gives the
	 * bookmark panel, 1 the chapter list, and any other index leaves the frame empty. The new view
	 * fills the frame, since -1 is MATCH_PARENT.
	 */
	void showTab(int index){
		if (index != currentTab) {
			contentLayout.removeAllViews();
			
			View view = null;
			
			if (index == 0) {
				view = new BookmarkPanel(this, launchIntent).getView();
			} else if (index == 1) {
				view = new ChapterController(this, launchIntent).getRootView();
			}
			
			if (view != null) {
				contentLayout.addView(view, new LinearLayout.LayoutParams(-1, -1));
			}
			
			onRefresh();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		setTitle(R.string.read_index);
		
		launchIntent = getIntent();
		
		contentLayout = (FrameLayout) findViewById(R.id.layout_content);
		
		ImageButton returnButton = (ImageButton) findViewById(R.id.btn_return);
		returnButton.setContentDescription(getString(R.string.desc_left_top) + getString(R.string.desc_return));
		returnButton.setOnClickListener(new IndexCloseListener(this));
		
		TextView textTitle = (TextView) findViewById(R.id.txt_title);
		textTitle.setText(R.string.read_index);
		textTitle.setContentDescription(getString(R.string.desc_title) + getString(R.string.read_index));
				
		RadioButton btnBook = (RadioButton) findViewById(R.id.radio_bookmarks);
		btnBook.setContentDescription(getString(R.string.desc_tab_1) + getString(R.string.read_bookmarks));
		btnBook.setOnClickListener(new IndexFirstTabListener(this));
		
		RadioButton btnChapter = (RadioButton) findViewById(R.id.radio_chapter);
		btnChapter.setContentDescription(getString(R.string.desc_tab_2) + getString(R.string.read_chapter));
		btnChapter.setOnClickListener(new IndexSecondTabListener(this));
				
		// Checking a radio button does not fire its click listener, so the first tab is shown
		// explicitly.
		btnBook.setChecked(true);
		showTab(0);
		
		if (!ReaderApplication.getInstance().hasVoiceEngine()) {
			((ViewGroup) findViewById(R.id.classify_group)).setVisibility(View.GONE);
		}
		
		onSetup();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed so no options menu opens.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
}
