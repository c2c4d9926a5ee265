/*
 * A single no-argument callback that returns no result.
 */
package com.belvavo.book;

public interface ReaderListener {
	void call();
}
