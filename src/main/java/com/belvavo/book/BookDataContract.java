/*
 * Holds the content URI of the mark table and the column names used when querying it.
 */
package com.belvavo.book;

import android.net.Uri;

public class BookDataContract {
    public final static Uri markTableUri = Uri.parse("content://com.belvavo.book.SQ01/MarkTable");
    public final static String[] markColumns = new String[] { "name", "path", "timestr", "desc", "pos", "percent", "auto", "time", "percentf" };
}
