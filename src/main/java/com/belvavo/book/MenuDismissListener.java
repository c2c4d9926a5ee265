/*
 * When the menu is dismissed, the reader's help-text setting is set to false.
 */
package com.belvavo.book;

import com.ixleria.tools.ui.DismissCallback;

class MenuDismissListener implements DismissCallback {
	final ReadController reader;
	
	MenuDismissListener(ReadController reader) {
		this.reader = reader;
	}
	
	@Override
	public void onDismiss() {
		reader.readerSettings.setHelpTxt(false);
	}
}
