/*
 * Shows a layout as a full-screen tip dialog with a button bar along the bottom. The dialog closes
 * on a tap on the frame, the bar or the close button, on a cancel, or after 12 seconds. Each of
 * these paths calls notifyAndDismiss, which runs the optional DismissCallback first and then
 * dismisses. The timeout is a delayed message to TimeoutHandler, so this object must be built on a
 * thread that has a Looper.
 */
package com.ixleria.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixleria.tools.IdRes;
import com.ixleria.tools.LayoutRes;

public class HelpTipDialog {

	private Activity activity = null;
	private Dialog dialog = null;
	private Handler timeoutHandler = new TimeoutHandler(this);
	private DismissCallback callback = null;
	
	public HelpTipDialog(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * The callback runs on every call, whether or not a dialog is still showing.
	 */
	final void notifyAndDismiss() {
		if(callback != null) {
			callback.onDismiss();
		}
		dismiss();
	}
	
	private void resetTimeout() {
		// Clearing any pending message 0 first keeps a single timeout, counted from the latest
		// show.
		timeoutHandler.removeMessages(0);
		timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(0), 12000);
	}
	
	public void dismiss() {
		try {
			// Dialog.dismiss is skipped while the activity is finishing, but the reference is
			// still cleared; a dialog that is not showing keeps its reference.
			if(this.dialog != null && dialog.isShowing()) {
				if (null != activity && !activity.isFinishing()) {
					this.dialog.dismiss();
				}
				dialog = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void show(final int layoutId) {
		show(layoutId, true);
	}

	public void show(final int layoutId, final boolean cancelable) {
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup dimFrame = (ViewGroup)inflater.inflate(layoutId, null);
		LinearLayout buttonBarWrap = (LinearLayout)inflater.inflate(LayoutRes.ltools_layout_help_bar, null);
		dimFrame.setOnClickListener(new RootClickListener(this));
		RelativeLayout.LayoutParams helpPanelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the button bar to the bottom of the frame, which requires the inflated root layout
		// to be a RelativeLayout.
		helpPanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonBarWrap.setOnClickListener(new BarClickListener(this));
		ImageButton closeBtn = (ImageButton)buttonBarWrap.findViewById(IdRes.help_close_btn);
		closeBtn.setOnClickListener(new CloseClickListener(this));
		dimFrame.addView(buttonBarWrap, helpPanelParams);
		ReaderMenuDialog customDial = new ReaderMenuDialog(activity);
		customDial.setCustomView(dimFrame);
		customDial.setCancelable(cancelable);
		dialog = customDial.createCustomDialog(true);
		dialog.setOnCancelListener(new CancelListener(this));
		dialog.show();
		resetTimeout();
	}
	
	public void setCallback(DismissCallback callback) {
		this.callback = callback;
	}

}
