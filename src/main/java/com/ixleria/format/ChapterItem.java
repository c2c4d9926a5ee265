/*
 * Serializable entry holding an index, title and offset; the constructor takes them in the order
 * index, title, offset.
 */
package com.ixleria.format;

import java.io.Serializable;

public class ChapterItem implements Serializable {
	public int index = 0;
	public float offset = 0f;
	public String title = null;
	
	public ChapterItem(int index, String title, float offset) {
		this.index = index;
		this.title = title;
		this.offset = offset;
	}
}
