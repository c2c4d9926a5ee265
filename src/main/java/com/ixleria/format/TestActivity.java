/*
 * Opens one book with FormatEngine and shows it in an ImageView. onCreate sets the FormatFiles
 * paths, creates the engine, and takes the book path from the launch intent's data when present.
 * It then registers a callback, opens the book, seeks to page 0 and requests a redraw. The prev
 * and next buttons get their own listeners, and messageHandler receives message 0 after 200 ms.
 * The menu key opens a dialog listing isSupport results for feature codes 0 to 13.
 */
package com.ixleria.format;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;

import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.ui.ReaderMenuDialog;

public class TestActivity extends Activity {

	FormatEngine engine = null;
	ImageView pageView = null;
	Bitmap pageBitmap = null;
	Canvas pageCanvas = null;
	Paint paint = new Paint();

	/**
	 * Used when the launch intent has no data Uri.
	 */
	private String bookPath = "/sdcard/xybook/test.pdf";
	
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new BitmapSetupHandler(this);

	private void showConfigDialog() {
		ReaderMenuDialog dialog = new ReaderMenuDialog(this);

		if (bookPath != null) {
			dialog.setTitle(FileUtils.getFileName(bookPath));
		}

		// Builds one line per feature code in numeric order; code 1, for example, gives "S_FIND
		// true" or "S_FIND false".
		String content = "";
		content += "S_CHARSET " + engine.isSupport(0)
				+ "\n";
		content += "S_FIND " + engine.isSupport(1) + "\n";
		content += "S_BOOKMARK "
				+ engine.isSupport(2) + "\n";
		content += "S_CHAPTER " + engine.isSupport(3)
				+ "\n";
		content += "S_READ " + engine.isSupport(4) + "\n";
		content += "S_READ_SENTENCE "
				+ engine.isSupport(5) + "\n";
		content += "S_FONT_SIZE "
				+ engine.isSupport(6) + "\n";
		content += "S_BACKGROUND "
				+ engine.isSupport(7) + "\n";
		content += "S_SELF_ZOOM "
				+ engine.isSupport(8) + "\n";
		content += "S_TURN_EFFECT "
				+ engine.isSupport(9) + "\n";
		content += "S_SEEK " + engine.isSupport(10) + "\n";
		content += "S_SEEK_PAGE "
				+ engine.isSupport(11) + "\n";
		content += "S_SAVE " + engine.isSupport(12) + "\n";
		content += "S_SELECT " + engine.isSupport(13)
				+ "\n";

		dialog.setMessage(content);
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_main);

		// Both paths are set before the engine is created or a book is opened.
		FormatFiles.setCoverBase("/sdcard/lyraformat/");
		FormatFiles.setBasePath("/sdcard/lyraformat/");
		
		engine = new FormatEngine(this);
		pageView = (ImageView) findViewById(ViewIds.img_show);
		Intent intent = this.getIntent();
		if (intent.getData() != null) {
			bookPath = intent.getData().getPath();
		}
		// Registered before openBook, so the callback is in place for anything the open triggers.
		engine.registerCallback(new ActivityReaderCallback(this));
		engine.openBook(bookPath);
		engine.seekToPage(0);
		engine.redraw();

		Button btn_prev = (Button) findViewById(ViewIds.btn_prev);
		btn_prev.setOnClickListener(new PrevPageClickListener(this));

		Button btn_next = (Button) findViewById(ViewIds.btn_next);
		btn_next.setOnClickListener(new NextPageClickListener(this));

		// Sent 200 ms after the first redraw request; BitmapSetupHandler decides what message 0
		// does.
		messageHandler.sendEmptyMessageDelayed(0, 200);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed here and every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.showConfigDialog();
			return true;
			
		} else {
		
			return super.onKeyDown(keyCode, event);
		}
	}
}
