/*
 * Names the search-history table and its columns. The _ID row-id column is inherited through
 * SyncStateContract.Columns.
 */
package com.lorvodor.hxyxtoto.database;

import android.provider.SyncStateContract;

public class HistoryKeyEntry implements SyncStateContract.Columns {

    public static final String TABLE_NAME = "history_key";
    public static final String COLUMN_SEARCH_KEY = "search_key";
    public static final String COLUMN_TIMESTAMP = "timestamp";

}
