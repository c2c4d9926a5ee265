/*
 * Lets a click listener serve as a dialog cancel listener: on cancel, its onClick runs with a null
 * view, and a null listener makes cancel do nothing.
 */
package com.ixleria.tools.ui;

import android.content.DialogInterface;
import android.view.View;

final class CancelCallbackAdapter implements DialogInterface.OnCancelListener {

	final View.OnClickListener listener;

	CancelCallbackAdapter(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(this.listener != null) {
			listener.onClick(null);
		}
	}


}
