/*
 * Keeps two separate search histories in SQLite through DbHelper: one table for the main search
 * and one for the integral search. Each public pair delegates to queryKeys and updateKey with its
 * own table and column, so both histories share the same ordering and de-duplication. Writing a
 * key stamps it with the current time, and reading returns the newest keys up to a limit. Clearing
 * deletes every row of one table.
 */
package com.lorvodor.hxyxtoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history of the main search and the integral search: newest first, each key once.
 */
public class DbManager {
    private DbHelper helper;

    public DbManager(Context context) {
        helper = new DbHelper(context);
    }

    public List<String> queryHistoryKeyList(int num) {
        return queryKeys(HistoryKeyEntry.TABLE_NAME, HistoryKeyEntry.COLUMN_SEARCH_KEY, num);
    }

    public void updateHistoryKey(String key) {
        updateKey(HistoryKeyEntry.TABLE_NAME, HistoryKeyEntry.COLUMN_SEARCH_KEY, key);
    }

    public void clearHistoryKeyList() {
        helper.getWritableDatabase().delete(HistoryKeyEntry.TABLE_NAME, null, null);
    }

    public List<String> queryIntegralKeyList(int num) {
        return queryKeys(IntegralHistoryKeyEntry.TABLE_NAME, IntegralHistoryKeyEntry.COLUMN_SEARCH_KEY, num);
    }

    public void updateIntegralKey(String key) {
        updateKey(IntegralHistoryKeyEntry.TABLE_NAME, IntegralHistoryKeyEntry.COLUMN_SEARCH_KEY, key);
    }

    public void clearIntegralKeyList() {
        helper.getWritableDatabase().delete(IntegralHistoryKeyEntry.TABLE_NAME, null, null);
    }

    /**
     * num becomes the LIMIT clause, so num=5 returns at most five keys. An empty table gives an
     * empty list, never null.
     */
    private List<String> queryKeys(String table, String column, int num) {
        List<String> keys = new ArrayList<>();
        // The newer row wins a timestamp tie: a replaced key always gets a higher _id.
        Cursor cursor = helper.getReadableDatabase().query(table, new String[]{column}, null, null, null, null,
                HistoryKeyEntry.COLUMN_TIMESTAMP + " DESC, " + HistoryKeyEntry._ID + " DESC", String.valueOf(num));
        // The finally block closes the cursor even when reading a row throws.
        try {
            while (cursor.moveToNext()) {
                keys.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return keys;
    }

    /**
     * The key column is UNIQUE, so REPLACE drops the old row of the same key and adds it anew on top.
     */
    private void updateKey(String table, String column, String key) {
        ContentValues values = new ContentValues();
        values.put(column, key);
        // Searching the same key again gives it a fresh timestamp, which moves it to the front of
        // the next query.
        values.put(HistoryKeyEntry.COLUMN_TIMESTAMP, System.currentTimeMillis());
        helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
