/*
 * Holds a character range whose end is exclusive, with -1 meaning unset. Every setter, clear and
 * copy goes through setRange, which notifies the one registered listener.
 */
package com.ixleria.format.text;

public class ReadCursor {
    private int start = -1;
    private int end = -1;
    private PageListener listener = null;

    public ReadCursor() {
    }

    public ReadCursor(int start, int end) {
        setRange(start, end);
    }

    /**
     * No listener is attached yet, so the copy notifies nobody.
     */
    public ReadCursor(ReadCursor cursor) {
        assign(cursor);
    }

    public void clear() {
        setRange(-1, -1);
    }

    public void setStart(int start) {
        setRange(start, getEnd());
    }

    public int getStart() {
        return this.start;
    }

    public void setEnd(int end) {
        setRange(getStart(), end);
    }

    public int getEnd() {
        return this.end;
    }

    // 不包括end那个字
    public int getLength() {
        return end - start;
    }

    public boolean isUnset() {
        // Empty or reversed ranges, such as 5 to 5, also count as unset.
        return start == -1 || end == -1 || end <= start;
    }

    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
        if (listener != null) {
            listener.onChanged();
        }
    }

    public void assign(ReadCursor cursor) {
        setRange(cursor.getStart(), cursor.getEnd());
    }

    public void addListener(PageListener listener) {
        // A new listener replaces the previous one.
        this.listener = listener;
    }
}
