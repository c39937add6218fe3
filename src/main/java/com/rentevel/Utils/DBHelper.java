/*
 * Keeps a local SQLite database holding one table of autocomplete search strings. The table is
 * created on first open and rebuilt empty on any version upgrade.
 */
package com.rentevel.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static String db = null;
    public static final String DATABASE_NAME = "mydb1.db";
    public static final String TABLE_AUTOCOMPLETEP_SEARCH = "tblsearch";
    public static final String SEARCH_ID = "search_ID";
    public static final String SEARCH = "search";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // search_ID is assigned automatically and search rejects null, so every inserted row needs
        // a non-null string.
        String sql = "CREATE TABLE " + TABLE_AUTOCOMPLETEP_SEARCH + "(" + SEARCH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + SEARCH + " TEXT NOT NULL)";
        Log.d("Table", sql);
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating discards all stored searches. This literal must match
        // TABLE_AUTOCOMPLETEP_SEARCH if that constant changes.
        db.execSQL("DROP TABLE IF EXISTS tblsearch");
        onCreate(db);
    }

    /**
     * Ignores its argument and returns the helper's writable database, creating it on the first
     * call.
     */
    public SQLiteDatabase openDB(SQLiteDatabase db1) {
        return this.getWritableDatabase();
    }
    @Override
    public synchronized void close() {
        super.close();
    }


}
