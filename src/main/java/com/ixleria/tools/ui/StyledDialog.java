package com.ixleria.tools.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog in the given theme whose whole content is the given view.
 */
public class StyledDialog extends Dialog {

	public StyledDialog(Context context, View content, int theme) {
		super(context, theme);
		// The content is set at construction, so callers only have to show the dialog.
		setContentView(content);
	}
}
