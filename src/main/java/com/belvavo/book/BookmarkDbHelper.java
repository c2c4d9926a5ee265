/*
 * Creates and upgrades the SQLite store of marks that the bookmark and chapter lists read. On
 * first creation it builds MarkTable and seeds it with one mark for the demo book, or two when a
 * second demo exists. Upgrades from version 2 only add the percentf column.
 */
package com.belvavo.book;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixleria.tools.util.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;

class BookmarkDbHelper extends SQLiteOpenHelper {

    Context context = null;

    BookmarkDbHelper(Context context) {
        // Schema version 3: raising it sends existing databases through onUpgrade with their old
        // version.
        super(context, "bookmarks.db", null, 3);
        this.context = context;
    }

    private void insertMark(SQLiteDatabase database, String name, String path, String timestr,
            String desc, int type, int pos, int percent, String time,
            float percentf) {
        String cmd = "insert into MarkTable (name, path, timestr, desc, pos, percent, auto, time, percentf) ";
        cmd += "values(?, ?, ?, ?, ?, ?, ?, ?, ?);";
        // Values are bound in the order of the column list, so the type argument is stored in the
        // auto column.
        database.execSQL(cmd, new Object[] { name, path, timestr, desc, pos, percent, type, time, percentf });
        if (DataProvider.debug) {
            Log.i("DataProvider", "run:" + cmd);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm");
        String strCmd = "CREATE TABLE MarkTable (name TEXT,path TEXT," +
                "timestr TEXT,desc TEXT,pos INT,percent INT,auto INT," +
                "time TEXT,percentf FLOAT);";
        if (DataProvider.debug) {
            Log.i("DataProvider", "cmd " + strCmd);
        }
        database.execSQL(strCmd);
        // One formatted time string is shared by both seeded rows, while their time column holds
        // the raw millisecond count.
        String timeString = dateFormat.format(new Date());
        insertMark(database, BookUtil.getDemoName1(context),
                BookUtil.getDemoPath1(context), timeString, "", 1, 0, 0,
                String.valueOf(System.currentTimeMillis()), 0);
        if (Constants.hasSecondDemo()) {
            // The second demo's time is one millisecond later, so the two seeded rows carry
            // different time values.
            insertMark(database, BookUtil.getDemoName2(context),
                    BookUtil.getDemoPath2(context), timeString, "", 1, 0, 0,
                    String.valueOf(System.currentTimeMillis() + 1), 0);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVer, int newVer) {
        // Only a version-2 database needs percentf added; tables made by onCreate at version 3
        // already have it.
        if (oldVer == 2 && newVer > 2) {
            String strCmd = "ALTER TABLE MarkTable ADD COLUMN percentf FLOAT;";
            database.execSQL(strCmd);
        }
    }
}
