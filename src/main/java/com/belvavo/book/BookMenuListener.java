package com.belvavo.book;

/**
 * Receives the id of the item chosen in a menu that MenuBuilder built.
 */
interface BookMenuListener {
	/**
	 * id is the value passed to MenuBuilder.addItem for the tapped item.
	 */
	void onMenuAction(int id);
}
