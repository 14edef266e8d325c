/*
 * Shares one SQLiteDatabase between callers by counting how many have asked for it and not yet
 * released it. Each getWritableDatabase or getReadableDatabase call must be matched by one
 * closeAll call that passes the returned database; when the count falls back to zero the database
 * is closed. Schema creation and version upgrades are handled by a private SQLiteOpenHelper
 * subclass.
 */
package com.ellenia.wp.library.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Download database helper class.
 *
 */
public class DownloadDBHelper {

    private SQLiteOpenHelper openHelper;
    /**
     * Number of database handles given out and not yet released through closeAll.
     */
    private AtomicInteger openCount;

    /**
     * Set only when the count is zero, then returned to every caller until it is released.
     */
    private SQLiteDatabase database;

    public DownloadDBHelper(Context context) {
        // Default database file name and schema version 4, which selects the upgrade steps in
        // onUpgrade.
        this(context, "hd_downloader.db", null, 4);
    }

    public DownloadDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public DownloadDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                            DatabaseErrorHandler handler) {
        openHelper = new UpgradeDBHelperWrapper(context, name, factory, version, handler);
        openCount = new AtomicInteger();
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // A database is opened only for the first holder, so while one is held a readable request
        // gets the existing handle, possibly writable, and the reverse.
        if (openCount.get() == 0) {
            database = openHelper.getWritableDatabase();
        }
        openCount.incrementAndGet();
        return database;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        if (openCount.get() == 0) {
            database = openHelper.getReadableDatabase();
        }
        openCount.incrementAndGet();
        return database;
    }

    //closes the database once the last user has released it
    private synchronized void releaseDatabase(SQLiteDatabase db) {
        // Closes the passed database only when this was the last outstanding handle; earlier
        // releases just lower the count.
        if (openCount.decrementAndGet() == 0) {
            db.close();
        }
    }

    /**
     * Null entries are skipped; databases are released by count, and any other Closeable is closed
     * directly with IOException printed and swallowed.
     */
    public void closeAll(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                if (c instanceof SQLiteDatabase) {
                    releaseDatabase((SQLiteDatabase) c);
                } else {
                    try {
                        c.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static class UpgradeDBHelperWrapper extends SQLiteOpenHelper {

        private UpgradeDBHelperWrapper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                                       DatabaseErrorHandler errorHandler) {
            super(context, name, factory, version, errorHandler);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // download_url is the primary key, so there is at most one row per URL; buffer_part
            // holds the JSON text of the part list.
            db.execSQL("CREATE TABLE IF NOT EXISTS hd_download_buffer ("
                    + "download_url TEXT NOT NULL,"
                    + "origin_url TEXT,"
                    + "file_md5 TEXT,"
                    + "file_path TEXT,"
                    + "file_length INTEGER,"
                    + "buffer_length INTEGER,"
                    + "buffer_part TEXT,"
                    + "expire_date INTEGER,"
                    + "last_modified INTEGER,"
                    + "PRIMARY KEY(download_url))");

        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Steps run once per version in ascending order after oldVersion up to newVersion,
            // whatever the order of the case labels. Recreating the table ends the upgrade.
            for (int i = oldVersion + 1; i <= newVersion; i++) {
                switch (i) {
                    // Adds the column introduced in version 3 to a table that already has the
                    // version 2 layout.
                    case 3:
                        db.execSQL("ALTER TABLE hd_download_buffer ADD COLUMN origin_url TEXT");
                        break;
                    case 2:
                        // For an upgrade from 1 to 4, step 2 runs first and recreates the table
                        // with every column, including origin_url, then returns, so step 3 does
                        // not add a column that already exists. From 2 to 4, step 3 adds the
                        // column and step 4 has no case.
                        db.execSQL("DROP TABLE IF EXISTS hd_download_buffer");
                        this.onCreate(db);
                        return;
                }
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The base implementation throws, so opening a database newer than the requested
            // version fails.
            super.onDowngrade(db, oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }
    }
}
