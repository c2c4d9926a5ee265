/*
 * Caches the five child views of one shelf row; ShelfAdapter stores it as the row's tag so a
 * recycled row skips the findViewById lookups.
 */
package com.belvavo.book;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ShelfViewHolder {
	public ImageView cover;
	public ProgressBar progress;
	public TextView nameView;
	public TextView descView;
	public TextView percentView;

	final ShelfListView owner;

	public ShelfViewHolder(ShelfListView owner) {
		this.owner = owner;
	}

}
