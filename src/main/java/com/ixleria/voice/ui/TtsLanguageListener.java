/*
 * Applies the locale picked in the language dialog; the list it holds is the one
 * showLanguageDialog built the rows from, so a row index maps straight to its Locale.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Locale;

class TtsLanguageListener implements DialogInterface.OnClickListener {
	final TtsSettings owner;
	final Context context;
	final ArrayList localeList;

	TtsLanguageListener(TtsSettings owner, Context context, ArrayList localeList) {
		this.owner = owner;
		this.context = context;
		this.localeList = localeList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.applyLocale(this.context, (Locale) this.localeList.get(which));
	}
}
