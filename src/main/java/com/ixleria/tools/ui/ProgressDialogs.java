/*
 * Builds and shows a progress dialog from a layout and a style, and routes its cancel to a click
 * listener. The public method fixes the layout and style. The private one does the work and
 * returns the shown dialog, or null if show threw.
 */
package com.ixleria.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixleria.tools.LayoutRes;
import com.ixleria.tools.StyleRes;

public class ProgressDialogs {

	public static Dialog createDialog(final Context context, boolean cancelable,
			final boolean cancelledOnTouchOutSide, View.OnClickListener cancelCallback) {
		return createDialog(context, cancelable, cancelledOnTouchOutSide, cancelCallback,
				LayoutRes.ltools_layout_progress_mask, StyleRes.LToolsDimBgDlg);
	}

	private static Dialog createDialog(final Context context, boolean cancelable,
			final boolean cancelledOnTouchOutSide, View.OnClickListener cancelCallback,
			final int progressResId, final int styleResId) {

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)inflater.inflate(progressResId, null);
		Dialog customDial = new StyledDialog(context, layout, styleResId);
		if (cancelable){
			customDial.setCancelable(true);
		} else {
			customDial.setCancelable(false);
		}
		if (cancelledOnTouchOutSide){
			customDial.setCanceledOnTouchOutside(true);
		} else {
			customDial.setCanceledOnTouchOutside(false);
		}

		// On cancel, the listener's onClick receives a null view.
		customDial.setOnCancelListener(new CancelCallbackAdapter(cancelCallback));
		WindowManager.LayoutParams params = customDial.getWindow().getAttributes();
		// A zero dim amount together with FLAG_DIM_BEHIND keeps the dimming layer fully
		// transparent.
		params.dimAmount = 0f;
		customDial.getWindow().setAttributes(params);
		customDial.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		// A context that is not an activity has no window token, so the dialog is given the system
		// alert window type.
		if(!(context instanceof Activity)) {
			customDial.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}

		try {
			customDial.show();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers must check for null, because a failed show returns no dialog.
			customDial = null;
		}
		return customDial;
	}
}
