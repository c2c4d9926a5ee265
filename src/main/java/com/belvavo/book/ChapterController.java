/*
 * Builds the chapter list screen for one book and drives the chapter search. Chapters come from a
 * ChapterList passed in the intent or, failing that, from stored marks of type 2 for the intent's
 * path. A search runs ChapterSaveThread, which saves marks and posts message 0 to ProgressHandler;
 * that handler dismisses the progress dialog and calls refresh to reload the list. The searching
 * flag, progressDialog and searchThread are shared with the listeners that start and cancel a
 * search. Every reload goes through loadChapters, which also sets the empty text and find button.
 */
package com.belvavo.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.format.ChapterList;
import com.ixleria.format.FormatEngine;
import com.ixleria.tools.ui.ProgressDialogs;
import com.ixleria.tools.ui.ReaderMenuDialog;
import com.ixleria.tools.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterController {
    /**
     * HashMaps with "desc", a Float "percent" and "pos", plus "timestr" and "time" for stored
     * marks; row order matches the list view.
     */
    private List chapters = null;
    /**
     * Read only when no chapter list came in; in that case loadChapters treats a zero here as a
     * reason to show stored integer percents as 0.
     */
    private float fileLength = 0;
    private ChapterList chapterData = null;
    private ChapterListView chapterListView = null;
    private Button findButton = null;
    String filePath = null;
    String bookName = null;
    /**
     * Non-null while a search's progress dialog is up; startSearch does nothing while it is set,
     * and ProgressHandler clears it.
     */
    Dialog progressDialog = null;
    /**
     * Set by the find button and cleared by cancel; when a load comes back empty, it chooses the
     * no-chapters text over the find prompt.
     */
    boolean searching = false;
    private TextView emptyText = null;
    Thread searchThread = null;
    MyActivity activity = null;
    private AdapterView.OnItemClickListener itemClickListener = new ChapterItemClickListener(this);
    private View rootView = null;
    FormatEngine formatEngine = null;
    /**
     * The handler is bound to the looper of the thread that builds the controller, so the search
     * thread's completion message is handled there.
     */
    Handler handler = new ProgressHandler(this);

    public ChapterController(MyActivity activity, Intent intent) {
        ReaderApplication application = ReaderApplication.createInstance(
                activity.getApplicationContext());
        formatEngine = application.getFormatEngine();
        this.activity = activity;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            filePath = extras.getString("path");
            bookName = extras.getString("name");
            chapterData = (ChapterList) (extras.getSerializable("chapter"));
        }
        // The file length is read only in the stored-marks case, which is the only case where
        // loadChapters uses it.
        if (chapterData == null || chapterData.getCount() == 0) {
            fileLength = FileUtils.fileLength(filePath);
        }
        rootView = this.activity.getLayoutInflater().inflate(R.layout.layout_chapter, null);
        emptyText = (TextView) rootView.findViewById(R.id.chapter_txt);
        findButton = (Button) rootView.findViewById(R.id.chapter_btn);
        findButton.setOnClickListener(new FindChapterClickListener(this));
        // loadChapters sets findButton and emptyText, so it must run after they are looked up.
        chapters = loadChapters();
        chapterListView = (ChapterListView) rootView.findViewById(R.id.chapter_list);
        chapterListView.setOnItemClickListener(itemClickListener);
        chapterListView.setChapters(chapters);
        chapterListView.setContentDescription(this.activity.getString(R.string.desc_center) +
                this.activity.getString(R.string.desc_chapter_list));
        // Only stored chapters can be cleared, so the long-press clear is offered only when none
        // came in the intent.
        if (chapterData == null || chapterData.getCount() == 0) {
            chapterListView.setOnItemLongClickListener(new ClearChapterLongClickListener(this));
        }
    }

    /**
     * row is an index into chapters. The result carries that row's stored "pos" value instead
     * of the index.
     */
    final void finishWithPosition(int row) {
        Intent data = new Intent();
        data.putExtra("pos", (Integer)((Map)chapters.get(row)).get("pos"));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
    
    /**
     * Deletes every type-2 mark for this file, then reloads so the list and the empty state show
     * the removal.
     */
    final void clearChapters() {
        BookUtil.deleteMarksByType(activity.getApplicationContext(), filePath, 2);
        chapters = loadChapters();
        chapterListView.setChapters(chapters);
    }

    /**
     * Builds rows from chapterData when it has items; otherwise it scans every mark row and keeps
     * those whose path equals filePath and whose auto is 2.
     */
    private List loadChapters() {
        List result = new ArrayList();
        if (chapterData != null && chapterData.getCount() > 0) {
            for (int i = 0; i < chapterData.getCount(); i++) {
                HashMap map = new HashMap();
                map.put("desc", chapterData.getItem(i).title);
                map.put("percent", chapterData.getItem(i).offset);
                map.put("pos", chapterData.getItem(i).index);
                result.add(map);
            }
        } else {
            ContentResolver resolver = activity.getApplicationContext().getContentResolver();
            Cursor cursor = resolver.query(BookDataContract.markTableUri, BookDataContract.markColumns,
                    null, null, null);
            if (cursor != null) {
                // Columns: 1 path, 2 timestr, 3 desc, 4 pos, 5 percent, 6 auto, 7 time, 8 percentf
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // The query has no selection, so the path and type filter happens here row by
                    // row; filePath must be non-null.
                    if (filePath.equals(cursor.getString(1)) && 
                            cursor.getInt(6) == 2) {
                        HashMap map = new HashMap();
                        map.put("pos", cursor.getInt(4));
                        float percent = cursor.getFloat(8);
                        // A percentf of 0 counts as unset. The integer percent column is used if
                        // fileLength is non-zero, otherwise 0.
                        if (percent == 0) {
                            if (fileLength != 0) {
                                map.put("percent", (float)cursor.getInt(5));
                            } else {
                                map.put("percent", (float)0);
                            }
                        } else {
                            map.put("percent", percent);
                        }
                        map.put("desc", cursor.getString(3));
                        map.put("timestr", cursor.getString(2));
                        map.put("time", cursor.getString(7));
                        result.add(map);
                    }
                }
                cursor.close();
            }
        }
        // A non-empty result hides both the find button and the empty text. An empty result shows
        // the no-chapters text during a search and the find prompt otherwise.
        if (result.size() > 0) {
            findButton.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        } else {
            if (searching) {
                findButton.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.read_chapter_without);
            } else {
                findButton.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.chapter_need_find);
            }
        }
        return result;
    }

    /**
     * The progressDialog check keeps a second tap from starting a second thread; the dialog's
     * cancel listener later joins this thread.
     */
    final void startSearch() {
        if (progressDialog == null) {
            searchThread = new ChapterSaveThread(this);
            searchThread.start();
            progressDialog = ProgressDialogs.createDialog(activity,
                    true, false, new CancelChapterSearchListener(this));
        }
    }

    /**
     * Confirming runs clearChapters; the cancel button only closes the dialog.
     */
    protected void showClearDialog() {
        ReaderMenuDialog dialog = new ReaderMenuDialog(activity);
        dialog.setTitle(activity.getString(R.string.ltools_info));
        dialog.setMessage(activity.getString(R.string.read_chapter_clear_or_not));
        dialog.setPositiveButton(android.R.string.ok, new ClearChapterConfirmListener(this));
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }
    
    public View getRootView() {
        return rootView;
    }

    /**
     * Called by ProgressHandler after a search; reloads the rows and lets the activity update its
     * view.
     */
    protected void refresh() {
        chapters = loadChapters();
        chapterListView.setChapters(chapters);
        activity.onRefresh();
    }

}
