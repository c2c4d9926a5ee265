/*
 * Serializable, growable list of ChapterItem entries kept in insertion order.
 */
package com.ixleria.format;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterList implements Serializable {
	public ArrayList items = new ArrayList();
	
	public int getCount() {
		return items.size();
	}
	
	public ChapterItem getItem(int index) {
		// An index at or past the end gives null (with three items, getItem(3) returns null), but
		// a negative index still reaches get and throws.
		if(index < items.size())
			return (ChapterItem)items.get(index);
		return null;
	}
	
	public void addItem(ChapterItem item) {
		items.add(item);
	}
}
