/*
 * Notified by ReadCursor after each change of its range.
 */
package com.ixleria.format.text;

public interface PageListener {
    public void onChanged();
}
