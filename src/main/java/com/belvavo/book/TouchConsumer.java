/*
 * Touch listener that returns true for every event, so the view's own touch handling never runs.
 */
package com.belvavo.book;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener {
	final ReadController reader;

	TouchConsumer(ReadController reader) {
		this.reader = reader;
	}
	
	// 屏蔽触摸操作
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
