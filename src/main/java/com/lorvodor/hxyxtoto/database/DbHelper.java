/*
 * Creates and versions the local SQLite database that holds two search-history tables. Each table
 * has a row id, a required search key with a UNIQUE constraint, and an integer timestamp. onCreate
 * builds both tables. onUpgrade drops both and rebuilds them, so any upgrade discards all stored
 * history. Table and column names come from HistoryKeyEntry and IntegralHistoryKeyEntry.
 */
package com.lorvodor.hxyxtoto.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {


    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "hxyxtoto.db";


    /**
     * Because of UNIQUE on the search key, inserting a key that is already present violates the
     * constraint. The caller's conflict handling decides whether the insert fails or replaces the
     * row.
     */
    public static final String  SQL_CREATE_ENTRIES_HISTORY_KEY = "CREATE TABLE "
            + HistoryKeyEntry.TABLE_NAME + " ("
            + HistoryKeyEntry._ID + " INTEGER PRIMARY KEY,"
            + HistoryKeyEntry.COLUMN_SEARCH_KEY + " TEXT NOT NULL,"
            + HistoryKeyEntry.COLUMN_TIMESTAMP + " INTEGER" + ", UNIQUE(" + HistoryKeyEntry.COLUMN_SEARCH_KEY + ")" + ")";

    public static final String  SQL_DELETE_ENTRIES_HISTORY_KEY = "DROP TABLE IF EXISTS " + HistoryKeyEntry.TABLE_NAME;

    public static final String  SQL_CREATE_ENTRIES_INTEGRAL_KEY = "CREATE TABLE "
            + IntegralHistoryKeyEntry.TABLE_NAME + " ("
            + IntegralHistoryKeyEntry._ID + " INTEGER PRIMARY KEY,"
            + IntegralHistoryKeyEntry.COLUMN_SEARCH_KEY + " TEXT NOT NULL,"
            + IntegralHistoryKeyEntry.COLUMN_TIMESTAMP + " INTEGER" + ", UNIQUE(" + IntegralHistoryKeyEntry.COLUMN_SEARCH_KEY + ")" + ")";

    public static final String  SQL_DELETE_ENTRIES_INTEGRAL_KEY = "DROP TABLE IF EXISTS " + IntegralHistoryKeyEntry.TABLE_NAME;


    public DbHelper(Context context) {
        // Passing a null factory makes SQLiteOpenHelper use the default cursor factory. Raising
        // DATABASE_VERSION is what triggers onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES_HISTORY_KEY);
        db.execSQL(SQL_CREATE_ENTRIES_INTEGRAL_KEY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate runs, because CREATE TABLE fails on a table that
        // still exists.
        db.execSQL(SQL_DELETE_ENTRIES_HISTORY_KEY);
        db.execSQL(SQL_DELETE_ENTRIES_INTEGRAL_KEY);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This defers to SQLiteOpenHelper's default, which throws an exception for a downgrade.
        super.onDowngrade(db, oldVersion, newVersion);
    }
}
