// Stand-in for Chuck's ChuckContentProvider (Chuck AAR): keeps the recorded transactions of this process in memory.
package com.readystatesoftware.chuck.internal.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

public class ChuckContentProvider extends ContentProvider {
    /** content://com.readystatesoftware.chuck.provider/transaction */
    public static final Uri TRANSACTION_URI = Uri.parse("content://com.readystatesoftware.chuck.provider/transaction");

    static final Map<Long, ContentValues> TRANSACTIONS = new ConcurrentSkipListMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = NEXT_ID.getAndIncrement();
        ContentValues copy = new ContentValues(values);
        copy.put("_id", id);
        TRANSACTIONS.put(id, copy);
        return ContentUris.withAppendedId(TRANSACTION_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Long id = values.getAsLong("_id");
        if (id == null || !TRANSACTIONS.containsKey(id)) {
            return 0;
        }
        TRANSACTIONS.get(id).putAll(values);
        return 1;
    }

    /** Deletes transactions whose requestDate is before the time given as the only selection argument. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long before = selectionArgs != null && selectionArgs.length > 0 ? Long.parseLong(selectionArgs[0]) : Long.MAX_VALUE;
        int n = 0;
        for (Map.Entry<Long, ContentValues> e : TRANSACTIONS.entrySet()) {
            Long date = e.getValue().getAsLong("requestDate");
            if (date != null && date < before) {
                TRANSACTIONS.remove(e.getKey());
                n++;
            }
        }
        return n;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "method", "url", "responseCode"});
        for (ContentValues v : TRANSACTIONS.values()) {
            cursor.addRow(new Object[]{v.getAsLong("_id"), v.getAsString("method"), v.getAsString("url"), v.getAsInteger("responseCode")});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
