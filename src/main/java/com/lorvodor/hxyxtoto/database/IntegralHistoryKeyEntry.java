/*
 * Names the second history table and its columns. The search column name differs from
 * HistoryKeyEntry, but the timestamp column name is shared.
 */
package com.lorvodor.hxyxtoto.database;

import android.provider.SyncStateContract;

public class IntegralHistoryKeyEntry implements SyncStateContract.Columns {

    public static final String TABLE_NAME = "integral_history_key";
    public static final String COLUMN_SEARCH_KEY = "integral_search_key";
    public static final String COLUMN_TIMESTAMP = "timestamp";

}
