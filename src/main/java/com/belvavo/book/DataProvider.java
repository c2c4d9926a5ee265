/*
 * Content provider over the local bookmark table MarkTable, opened through BookmarkDbHelper in
 * onCreate. insert writes one bookmark row from nine required ContentValues keys. query returns
 * every row with the requested columns. delete removes rows using the table-and-column convention
 * noted inside it. None of these methods uses the content URI to decide what to do.
 */
package com.belvavo.book;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class DataProvider extends ContentProvider{
	static boolean debug = false;
	
	private BookmarkDbHelper dbHelper;
 	@Override
 	public int delete(Uri uri, String selection,
 		String[] selectionArgs) {
 		// selection carries the table name; selectionArgs holds a column and its value
 		SQLiteDatabase db = dbHelper.getWritableDatabase(); 
 		if (selectionArgs == null) {
 			// Without arguments the whole named table is emptied.
 			db.delete(quoteIdentifier(selection), null, null);
		} else {
			// Only the column name is spliced into the SQL, quoted; the value stays a bound
			// parameter. The method reports 0 whatever was deleted.
			String whereClause = quoteIdentifier(selectionArgs[0]) + "=?"; 
			db.delete(quoteIdentifier(selection), whereClause, new String[] { selectionArgs[1] }); 	
		}
 		
 		return 0;
	}
 	
 	/**
 	 * Wraps a name in double quotes and doubles any inner quote, e.g. my"col becomes "my""col".
 	 */
 	private static String quoteIdentifier(String name) {
 		return "\"" + name.replace("\"", "\"\"") + "\"";
 	}
 	
 	@Override
 	public String getType(Uri uri) {
 		return null;
 	}

 	@Override
 	public Uri insert(Uri uri, ContentValues values) {
 		String name = values.get("name").toString();
 		String path = values.get("path").toString();
 		String timestr = values.get("timestr").toString();
 		String desc = values.get("desc").toString();
 		int pos = values.getAsInteger("pos");
 		int percent = values.getAsInteger("percent");
 		float percentf = values.getAsFloat("percentf");
 		int auto = values.getAsInteger("auto");
 		String time = values.get("time").toString();
        
        SQLiteDatabase db = dbHelper.getWritableDatabase(); 
 		String sql = "insert into MarkTable (name, path, timestr, desc, pos, percent, auto, time, percentf) values(?, ?, ?, ?, ?, ?, ?, ?, ?);";	 
 		
 		// SQL failures are logged and swallowed, and the URI is returned either way, so a caller
 		// sees the same result for a failed insert as for a successful one.
 		try{
 			db.execSQL(sql, new Object[] { name, path, timestr, desc, pos, percent, auto, time, percentf });
 			
 			if (debug) {
 				Log.i("DataProvider", "execSQL " + sql);
 			}
 		}catch(SQLException e){
 			Log.e("DataProvider",e.toString());
 		}
 				
 		return uri;
 	}

 	@Override
 	public boolean onCreate() {
 		dbHelper = new BookmarkDbHelper(getContext()); 
 		return true;
 	}

 	@Override
 	public Cursor query(Uri uri, String[] projection, String selection,
 		String[] selectionArgs, String sortOrder) {
 		SQLiteDatabase db = dbHelper.getReadableDatabase();
 		// Selection, its arguments and the sort order are ignored; the cursor covers the whole
 		// table in no requested order.
 		return db.query("MarkTable", projection, null, null, null, null,null); 
 	}

 	@Override
 	public int update(Uri uri, ContentValues values, String selection,
 		String[] selectionArgs) {
 		return 0;
 	}
 	
}
