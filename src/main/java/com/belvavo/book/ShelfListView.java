/*
 * List view that shows the shelf of books and sizes its rows to the screen. measureShelf takes the
 * screen height left after the title bar and status bar and divides it by the shelf background
 * image's height to get rowCount. It also sets shelfWidth from the screen width. setBooks swaps
 * the book list and notifies the adapter, which is given this view.
 */
package com.belvavo.book;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ListView;

import com.bofang.yuyin.xiaoshousag.R;

import java.util.List;

public class ShelfListView extends ListView {
	static boolean debug = false;
	final int styleFirst = 1;
	final int styleSecond = 2;
	final int styleThird = 3;
	List books = null;
	private ShelfAdapter adapter = null;
	int rowCount = 0;
	private int screenWidth = 0;
	int shelfWidth = 0;
	Context context = null;
	
	public ShelfListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.adapter = new ShelfAdapter(this, this.context);
		this.setAdapter(this.adapter);
	}

	//获得状态栏的高度
	private int getStatusBarHeight(Context context) {
		// 默认状态栏高度为38
        int statusHeight = 38;

        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimens = dimenClass.newInstance();
            // The field of the internal dimen class holds a resource id; any failure, such as a
            // missing field, keeps the 38 default.
            String height = dimenClass.getField("status_bar_height").get(dimens).toString();
            int resId = Integer.parseInt(height);
            statusHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
	}
	
	public void measureShelf(Activity activity) {
		float rows = 4.0f;
		WindowManager wm = activity.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		try {
			int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
			Bitmap bg = BitmapFactory.decodeResource(this.getResources(), R.drawable.bookshelf_bg);
			int titleHeight = getContext().getResources().getDimensionPixelSize(R.dimen.title_height);
			int statusHeight = getStatusBarHeight(activity);
			if (debug) Log.i("ShelfListView", "aaa height " + titleHeight + ", " + statusHeight);
			if (bg != null && bg.getHeight() > 0) {
				if (debug) Log.i("ShelfListView", "aaa bg " + bg.getHeight() + ", " + bg.getWidth());
				// For example, a height of 1280 minus a 96 title and a 50 status bar, over a
				// 300-pixel background, gives 3.78 rows.
				rows = (float)(screenHeight - titleHeight - statusHeight) / bg.getHeight();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Rounds up unless the fraction is within 0.1 of a whole row: 3.78 gives 4, 4.05 gives 4,
		// and the 4.0 default gives 4.
		rowCount = (int)(rows - 0.1 + 1);
		// Sixty percent of the width, so a width of 720 gives 432.
		shelfWidth = screenWidth * 60 / 100;
	}
	
	public void setBooks(List books) {
		if (debug) Log.i("ShelfListView", "ABCD loadList" + System.currentTimeMillis());
		this.books = books;
		this.adapter.notifyDataSetChanged();
		if (this.books.size() > 0) {
			// Scrolls back to the first row when any books are present.
			this.setSelection(0);
		}
		System.gc();
	}
}
