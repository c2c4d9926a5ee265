/*
 * Holds one grid entry's label and icon resource, with -1 meaning no icon.
 */
package com.ixleria.tools.ui;

public class DialogItem {

	public String text = null;
	public int iconRes = -1;

	public DialogItem(String text, int iconRes) {
		this.text = text;
		this.iconRes = iconRes;
	}
}
