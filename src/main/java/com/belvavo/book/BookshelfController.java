/*
 * Shows the recently read books from the marks content provider as a shelf list and starts the
 * screens reached from it. attach must run first: it stores the MainActivity, inflates the layout,
 * wires the buttons and list, and fills the list through refreshShelf, which requeries the
 * provider and rebuilds books each time. Taps and dialog buttons go through small listener classes
 * that call back into this controller and read shared state such as selectedPosition and
 * pendingHtmlPath. Screens started with startActivityForResult come back through
 * handleActivityResult, keyed by request code. resumeShelf refreshes the list and, after a reader
 * screen, posts a one-time message to the handler.
 */
package com.belvavo.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.explorer.ExActivity;
import com.ixleria.tools.ui.HelpTipDialog;
import com.ixleria.tools.ui.ReaderMenuDialog;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.ModeUtils;
import com.ixleria.tools.util.StorageTools;
import com.ixleria.tools.util.TextTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookshelfController {
	private static boolean debugLog = false;
	BookInfo settings;
	/**
	 * Rows built by loadRecentBooks, each a HashMap with the keys path, timestr, percent, desc and
	 * name. The whole list is replaced on every refreshShelf, so a position only holds until the
	 * next refresh.
	 */
	List books = null;
	private ShelfListView shelfList = null; // list control to display books
	/**
	 * Index into books of the row whose properties dialog was opened last; the open and delete
	 * buttons of that dialog read it, and it stays -1 until the first long press.
	 */
	int selectedPosition = -1;
	/**
	 * Path held between showHtmlDialog and whichever of its two buttons is pressed.
	 */
	String pendingHtmlPath = null;
	private TextView emptyView = null;
	/**
	 * Set once the recommendation message has been posted and never cleared, so resumeShelf posts
	 * it at most once per controller.
	 */
	private boolean refreshScheduled = false;
	MainActivity activity = null;
	private View rootView = null;
	private CheckBox checkBox = null;
	private Dialog dialog = null;
	/**
	 * Set by openBook just before a reader screen starts and cleared by resumeShelf; the explorer
	 * and search screens do not set it.
	 */
	private boolean waitingForResult = false;
	/**
	 * Message 0 from resumeShelf makes this handler show the recommendation dialog.
	 */
	private Handler handler = new ShelfMessageHandler(this);
	private AdapterView.OnItemClickListener itemClickListener = new ShelfItemClickListener(this);

	/**
	 * Fills the properties dialog from books at the given position, so the caller must pass a real
	 * book index, as ShelfItemLongClickListener checks. The size comes from File.length on the
	 * stored path and the access time from the stored timestr.
	 */
	void showPropertiesDialog(final int position) {
		selectedPosition = position;
		ReaderMenuDialog menu = new ReaderMenuDialog(activity);
		LinearLayout view = (LinearLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.lex_dlg_prop, null);

		// add file properties
		TextView title = (TextView) view.findViewById(R.id.search_title);
		TextView path = (TextView) view.findViewById(R.id.search_desc);
		TextView sizeView = (TextView) view.findViewById(R.id.search_size);
		TextView timeView = (TextView) view.findViewById(R.id.search_date);

		ImageView coverView = (ImageView) view.findViewById(R.id.img);

		final String filepath = (String) ((Map) books.get(position)).get("path");
		File file = new File(filepath);
		long filesize = file.length();
		String filesizestr = TextTools.formatFileSize(filesize);
		title.setText((String) ((Map) books.get(position)).get("name"));
		path.setText(file.getPath());
		sizeView.setText(activity.getString(R.string.lex_prop_size) + filesizestr);
		timeView.setText(activity.getString(R.string.search_access_date)
				+ ((Map) this.books.get(position)).get("timestr"));
		BookUtil.loadCover(coverView, filepath, activity);

		menu.setCustomView(view);
		// The open and delete buttons act on the selectedPosition stored above, while the clear
		// button passes a null path to BookUtil.deleteMark.
		menu.setPositiveButton(R.string.common_open, new OpenBookClickListener(this));
		menu.setNeutralButton(R.string.common_delete, new DeleteRecordClickListener(this));
		menu.setNegativeButton(R.string.common_clear, new ClearRecordsClickListener(this));
		menu.show();
	}

	/**
	 * Stores the path in pendingHtmlPath so the read button can open it in the reader and the web
	 * button can hand it to the browser.
	 */
	private void showHtmlDialog(final String filepath) {
		pendingHtmlPath = filepath;
		ReaderMenuDialog menu = new ReaderMenuDialog(activity);
		menu.setTitle(activity.getString(R.string.ltools_info));
		menu.setMessage(activity.getString(R.string.open_html_info));
		menu.setPositiveButton(R.string.open_html_read, new ReadHtmlClickListener(this));
		menu.setNegativeButton(R.string.open_html_web, new OpenHtmlWebClickListener(this));
		menu.show();
	}

	/**
	 * Routes a file picked in the explorer: HTML dialog, direct open when the extension is in the
	 * filter list, or a toast for an unknown type.
	 */
	private void openPath(final String filepath, final boolean read) {
		final String extensions[] = this.getExtensionList().split(",");
		// The HTML check comes first, so an HTML file gets the read-or-browse dialog even when its
		// extension is also in the filter list.
		if (BookUtil.isEndingHtml(filepath, activity)) {
			BookshelfController.this.showHtmlDialog(filepath);
		} else if (FileUtils.hasExtension(filepath, extensions)) {
			openBook(filepath, true);
		} else {
			Toast.makeText(activity, activity.getString(R.string.lex_unknown_type),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Does nothing when storage is not mounted or when the position is a padding row past the end
	 * of books, which ShelfAdapter adds to fill the shelf.
	 */
	final void openBookAt(int position) {
		if (!StorageTools.checkSdcardMounted(activity)) {
			return;
		}

		if (position < books.size()) {
			if (debugLog) {
				Log.i("SlelfBookActivity", "now position " + position);
			}
			String path = (String) ((Map) this.books.get(position)).get("path");
			if (debugLog) {
				Log.d("SlelfBookActivity", "path " + path);
			}
			openBook(path, true);
		}
	}

	/**
	 * Starts the reader for a path with request code 2 and passes saveMark on as the save extra.
	 */
	final void openBook(String path, boolean saveMark) {
		File file = new File(path);
		// A missing file also loses its mark and the shelf is reloaded, so its stale row
		// disappears from the list.
		if (!file.exists()) {
			Toast.makeText(activity, activity.getString(R.string.main_file_not_exist),
					Toast.LENGTH_LONG).show();
			BookUtil.deleteMark(activity.getApplicationContext(), path);
			refreshShelf();
			return;
		} else {
			for (int i = 0; i < books.size(); i++) {
				String filepath = (String) ((Map) books.get(i)).get("path");
				if (path.equals(filepath)) {
					break;
				}
			}
		}

		Intent intent = new Intent();
		// BookUtil.isAudioFile picks AudioActivity; every other path goes to BookActivity.
		if (BookUtil.isAudioFile(path)) {
			intent.setClass(activity, AudioActivity.class);
		} else {
			intent.setClass(activity, BookActivity.class);
		}
		Bundle data = new Bundle();
		data.putString("book_path", path);
		data.putBoolean("save", saveMark);
		intent.putExtras(data);
		// Read by resumeShelf when the user comes back from the reader.
		waitingForResult = true;
		// request code 2: reading
		activity.startActivityForResult(intent, 2);
	}

	/**
	 * Strips one trailing comma from the filter, e.g. "txt,epub," becomes "txt,epub"; the result
	 * feeds both the explorer extra and openPath. An empty filter is returned unchanged.
	 */
	private String getExtensionList() {
		String fileExt = BookUtil.getExtensionFilter(false);
		int endingIndex = fileExt.length();
		if (endingIndex > 0 && fileExt.charAt(endingIndex - 1) == ',') {
			fileExt = fileExt.substring(0, endingIndex - 1);
		}
		return fileExt;
	}

	/**
	 * Opens the file explorer with request code 0, limited to the filter extensions and rooted at
	 * the book directory; the pick comes back through handleActivityResult.
	 */
	final void openFileExplorer() {
		Intent intent = new Intent();
		String fileExt = getExtensionList();
		intent.putExtra("explorer_ext", fileExt);
		intent.putExtra("home", BookUtil.getBookDir());
		intent.putExtra("data_dir", BookUtil.getBookDir());
		intent.setClass(activity, ExActivity.class);
		// request code 0: file explorer
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Reads every mark row from the provider and keeps only those whose column 6 is 1, mapping
	 * columns 0 to 3 to name, path, timestr and desc. A null cursor gives an empty list, never
	 * null.
	 */
	private List loadRecentBooks() {
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = activity.getApplicationContext().getContentResolver()
				.query(BookDataContract.markTableUri, BookDataContract.markColumns, null, null, null);
		String path = null;
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int type = cursor.getInt(6);
				if (type == 1) {
					if (debugLog) {
						Log.i("SlelfBookActivity", "item: " + cursor.getString(0) + " "
								+ cursor.getString(1) + " " + cursor.getString(2) + " "
								+ cursor.getString(3) + " " + cursor.getInt(4) + " "
								+ cursor.getInt(5) + " " + cursor.getInt(6) + " "
								+ cursor.getString(7));
					}

					String timestr = cursor.getString(2);
					path = cursor.getString(1);
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("path", path);
					item.put("timestr", timestr);
					// Percent comes from float column 8, falling back to int column 5 when that is
					// zero; either way a Float is stored, which ShelfAdapter casts to.
					float percent = cursor.getFloat(8);
					if (percent == 0) {
						percent = cursor.getInt(5);
						item.put("percent", percent);
					} else {
						item.put("percent", percent);
					}
					item.put("desc", cursor.getString(3));
					item.put("name", cursor.getString(0));
					items.add(item);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		// Rows come out in the reverse of cursor order: cursor rows A, B, C become C, B, A on the
		// shelf.
		List<HashMap<String, Object>> reversed = new ArrayList<HashMap<String, Object>>();
		for (int i = items.size() - 1; i >= 0; i--) {
			reversed.add(items.get(i));
		}
		return reversed;
	}

	final void openSearch() {
		if (StorageTools.checkSdcardMounted(activity)) {
			Intent intent = new Intent();
			intent.setClass(activity, SearchActivity.class);
			// request code 1: search
			activity.startActivityForResult(intent, 1);
		}
	}

	/**
	 * Needs rootView inflated by attach. measureShelf runs before the first refreshShelf, so the
	 * list has been measured by the time setBooks receives books.
	 */
	private void initShelfList() {
		emptyView = (TextView) rootView.findViewById(R.id.list_none);
		shelfList = (ShelfListView) rootView.findViewById(android.R.id.list);

		shelfList.setContentDescription(activity.getString(R.string.desc_center)
				+ activity.getString(R.string.desc_recent_shelf));
		shelfList.setOnItemClickListener(itemClickListener);

		shelfList.measureShelf(activity);

		refreshShelf();

		shelfList.setOnItemLongClickListener(new ShelfItemLongClickListener(this));
	}

	/**
	 * Requeries the provider, hands the new list to the shelf view, and shows the empty text
	 * instead of the list when there are no books, then tells the activity through onRefresh.
	 */
	public void refreshShelf() {
		List books = loadRecentBooks();
		this.books = books;
		shelfList.setBooks(books);
		System.gc();
		if (books == null || books.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			shelfList.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			shelfList.setVisibility(View.VISIBLE);
		}

		activity.onRefresh();
	}

	/**
	 * Dispatches results by request code: 0 opens the picked file, 1 opens the book chosen in
	 * search, and 2 does nothing. For 4, when the clear extra is true, it asks the provider to
	 * delete on the mark table URI and then refreshes.
	 */
	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			// file explorer
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (resultCode == Activity.RESULT_OK) {
					Uri uri = data.getData();
					String type = data.getType();
					if (debugLog) {
						Log.d("SlelfBookActivity", "Pick completed: " + uri + " " + type);
					}
					if (uri != null) {
						File file = new File(uri.getPath());
						String filepath = file.getAbsolutePath();
						if (file.exists()) {
							// The read extra defaults to true when the result carries no bundle.
							openPath(filepath, bundle != null ? bundle.getBoolean("read") : true);
						}

						return;
					}
				}
			}
		} else if (requestCode == 2) {
			// nothing to do after returning from the reader
		} else if (requestCode == 4) {
			// clear records
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				boolean clear = extras.getBoolean("clear");
				if (clear) {
					activity.getApplicationContext().getContentResolver()
							.delete(BookDataContract.markTableUri, "MarkTable", null);
					refreshShelf();
				}
			}
		} else if (requestCode == 1) {
			// search
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				String path = extras.getString("bookpath");
				if (path != null) {
					openBook(path, true);
				}
			}
		}
	}

	/**
	 * Opens the book named by the book_path extra after BookUtil.resolvePath, with the save extra
	 * defaulting to true. A null intent, or one without extras, does nothing.
	 */
	public void openBookFromIntent(Intent intent) {
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String path = extras.getString("book_path");
				boolean autoSaveMark = extras.getBoolean("save", true);
				path = BookUtil.resolvePath(path);
				openBook(path, autoSaveMark);
			}
		}
	}

	/**
	 * Must be called before any other method: it sets activity and settings, which the other
	 * methods read, and inflates rootView, which initShelfList needs.
	 */
	public void attach(MainActivity mainActivity, BookInfo settings) {
		this.activity = mainActivity;
		this.settings = settings;

		rootView = this.activity.getLayoutInflater().inflate(R.layout.layout_shelf_book, null);

		ImageButton openBtn = (ImageButton) rootView.findViewById(R.id.btn_open);
		openBtn.setContentDescription(this.activity.getString(R.string.desc_help_open_file));
		openBtn.setOnClickListener(new OpenFileClickListener(this));
		ImageButton searchBtn = (ImageButton) rootView.findViewById(R.id.btn_search);
		searchBtn.setContentDescription(this.activity.getString(R.string.desc_help_search_file));
		searchBtn.setOnClickListener(new SearchClickListener(this));
		ImageButton settingButton = (ImageButton) rootView.findViewById(R.id.btn_setting);
		settingButton.setContentDescription(this.activity.getString(R.string.desc_right_top_2)
				+ this.activity.getString(R.string.desc_setting));
		settingButton.setOnClickListener(new SettingClickListener(this));
		TextView shelfTitle = (TextView) rootView.findViewById(R.id.txt_title);
		shelfTitle.setContentDescription(this.activity.getString(R.string.desc_title)
				+ this.activity.getString(R.string.main_bookshelf));

		initShelfList();
	}

	/**
	 * Shows the help layout only while settings.isHelpMain(true) is true, and uses the reader-mode
	 * layout when ModeUtils.isReaderMode() holds; dismissing it calls setHelpMain(false).
	 */
	void showHelp() {
		if (settings.isHelpMain(true)) {
			HelpTipDialog dialog = new HelpTipDialog(activity);
			if (ModeUtils.isReaderMode()) {
				dialog.show(R.layout.lreader_help_main, false);
			} else {
				dialog.show(R.layout.help_main, false);
			}
			dialog.setCallback(new HelpDismissListener(this));
		}
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Reloads the shelf on every resume. After a return from openBook it also posts message 0, at
	 * most once, which ShelfMessageHandler turns into the recommendation dialog.
	 */
	public void resumeShelf() {
		refreshShelf();
		if (waitingForResult) {
			if (!refreshScheduled) {
				refreshScheduled = true;
				handler.sendMessage(handler.obtainMessage(0));
			}
			waitingForResult = false;
		}
	}
}
