/*
 * Scans the device storage for book files and lists the matches, so one can be opened or copied
 * elsewhere. onCreate sets up the list, starts the file search with the book extension filter and
 * several skipped folders, and attaches callbacks. refreshList pulls results from the searcher
 * into the list. The item menu built by showItemMenu offers copy and open buttons, and
 * returnResult hands the chosen path back to the caller before finishing.
 */
package com.belvavo.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.explorer.ArchiveExtractor;
import com.ixleria.explorer.ExListView;
import com.ixleria.explorer.ExplorerSettings;
import com.ixleria.explorer.ExplorerUtils;
import com.ixleria.explorer.FileItem;
import com.ixleria.explorer.FileSearcher;
import com.ixleria.tools.ui.ReaderMenuDialog;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.StorageTools;

import java.io.File;
import java.util.ArrayList;

public class SearchActivity extends MyActivity {
	/**
	 * Replaced by the searcher's list on each refresh; indexes from the list view and from
	 * selectedIndex point into it.
	 */
	ArrayList results = new ArrayList();
	/**
	 * Stays -1 until showItemMenu records the entry its dialog is about.
	 */
	int selectedIndex = -1;
	private FileSearcher fileSearcher = null;
	private ArchiveExtractor extractor = null;
	private ExListView resultList = null;
	private TextView noResultView = null;
	
	private void initList() {
		this.noResultView = (TextView)findViewById(R.id.search_none);
		this.resultList = (ExListView)findViewById(R.id.search_list);
		this.resultList.setContentDescription(this.getString(R.string.desc_center) + this.getString(R.string.desc_book_list));
		ExplorerSettings cfg = new ExplorerSettings(this);
		this.resultList.init(false, cfg);
		this.resultList.setColumnMode(1);
		this.resultList.setMoreClickListener(new SearchItemMenuListener(this));
		this.resultList.setOnItemLongClickListener(new SearchItemLongClickListener(this));
		this.resultList.setOnItemClickListener(new SearchItemSelectListener(this));
	}
	
	private void showItemMenu(int idx) {
		this.selectedIndex = idx;
		ReaderMenuDialog dlg = new ReaderMenuDialog(this);
		// idx must be a valid index into results, whose entries the cast expects to be FileItem.
		View dialogView = ArchiveExtractor.createPropertyView(this, (FileItem)this.results.get(idx));
		dlg.setCustomView(dialogView);
		dlg.setNegativeButton(R.string.search_copy, new SearchCopyConfirmListener(this));
		dlg.setPositiveButton(R.string.common_open, new SearchOpenListener(this));
		dlg.show();
	}
	
	private void returnResult(int resultCode, int idx) {
		Intent intent = new Intent();
		// With an idx of -1 the intent carries no "bookpath" extra, so the caller gets only
		// resultCode.
		if (idx != -1) {
			Bundle extras = new Bundle();
			extras.putString("bookpath", ((FileItem)this.results.get(idx)).getPath());
			intent.putExtras(extras);
		}
		this.setResult(resultCode, intent);
		finish();
	}
	
	// Accessors used by the listener classes
	static void callShowItemMenu(SearchActivity activity, int idx) {
		activity.showItemMenu(idx);
	}
	
	static void callReturnResult(SearchActivity activity, int resultCode, int idx) {
		activity.returnResult(resultCode, idx);
	}
	
	static void callCopyFile(SearchActivity activity, String sourcePath, String targetPath) {
		activity.copyFile(sourcePath, targetPath);
	}
	
	private void copyFile(String sourcePath, String targetPath) {
		File src = new File(sourcePath);
		if (src != null && src.exists()) {
			// The file keeps its name under targetPath, so copying /sdcard/a/b.txt to /sdcard/c
			// gives /sdcard/c/b.txt.
			String targetFilePath = targetPath + "/" + src.getName();
			FileUtils.copyFile(sourcePath, targetFilePath);
			Toast.makeText(this, this.getString(R.string.search_copy_ok), Toast.LENGTH_LONG).show();
		} else {
			// A missing source shows a paste-failed, file-empty message and copies nothing.
			Toast.makeText(this, this.getString(R.string.lex_paste_failed) + ", " + this.getString(R.string.lex_error_file_empty), Toast.LENGTH_LONG).show();
		}
	}
	
	final void refreshList() {
		this.results = fileSearcher.getResults();
		// Results are sorted before they reach the list, and then the list and the no-result text
		// swap visibility depending on whether any match exists.
		ExplorerUtils.sortItems(this.results);
		this.resultList.setItems(this.results, true, -1);
		if (this.results == null || this.results.size() == 0) {
			this.resultList.setVisibility(View.GONE);
			this.noResultView.setVisibility(View.VISIBLE);
		} else {
			this.resultList.setVisibility(View.VISIBLE);
			this.noResultView.setVisibility(View.GONE);
		}
		onRefresh();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		ImageButton backBtn = (ImageButton)findViewById(R.id.btn_return);
		backBtn.setContentDescription(getString(R.string.desc_left_top) + getString(R.string.desc_return));
		backBtn.setOnClickListener(new FinishClickListener(this));
		
		TextView txtTitle = (TextView)findViewById(R.id.txt_title);
		txtTitle.setText(R.string.search_title);
		txtTitle.setContentDescription(getString(R.string.desc_title) + getString(R.string.search_title));
		
		this.initList();
		this.fileSearcher = new FileSearcher(this);
		this.fileSearcher.setIconRes(R.drawable.logo);
		String extFilter = BookUtil.getExtensionFilter(true);
		// The filter string is comma-separated, so each piece becomes one extension pattern.
		String[] extPatterns = extFilter.split(",");
		// These folders under the SD card path are skipped during the scan.
		String[] excludedPaths = {StorageTools.getSdcardPath() + "/FitMissCache", 
				StorageTools.getSdcardPath() + "/Android", 
				StorageTools.getSdcardPath() + "/DCIM", 
				StorageTools.getSdcardPath() + "/xytts", 
				StorageTools.getSdcardPath() + "/AutonaviData"};
		this.fileSearcher.setExcludedPaths(excludedPaths);
		String[] paths = StorageTools.getStoragePaths(this);
		// Searches every storage root from getStoragePaths and passes the search dialog title
		// string.
		this.fileSearcher.startSearch(paths, extPatterns, true, true, true, getString(R.string.search_dlg_title));
		this.fileSearcher.setCallback(new SearchResultListener(this));
		
		this.extractor = new ArchiveExtractor(this);
		this.extractor.setCallback(new SearchCopyListener(this));
		this.onSetup();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		// The menu key is consumed so that it does nothing here, while other keys keep their
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		else {
			return super.onKeyDown(keyCode, evt);
		}
	}
}
