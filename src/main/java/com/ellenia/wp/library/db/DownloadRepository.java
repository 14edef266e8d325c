/*
 * Stores and reads DownloadBuffer records in the hd_download_buffer table through one shared
 * instance. Each public method is synchronized, takes a database handle from DownloadDBHelper and
 * hands it back through closeAll in finally, which keeps the helper's open count balanced. Part
 * lists are written as a JSON array string and parsed back into BufferPart objects. Errors are
 * logged and swallowed, so callers see null or no change instead of an exception.
 */
package com.ellenia.wp.library.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellenia.wp.library.DownloadLogger;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DownloadRepository is a class that operate writing and reading database.
 *
 * It is the persistence layer for download buffer records.
 *
 */
public class DownloadRepository {

    private static final String TAG = "DownloadRepository";

    /**
     * Created on the first getInstance call, using the Context passed then.
     */
    private static DownloadRepository instance;
    private final DownloadDBHelper dbHelper;

    /**
     * Later calls return the existing instance and ignore their Context argument.
     */
    public static DownloadRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadRepository.class) {
                if (instance == null) {
                    instance = new DownloadRepository(context);
                }
            }
        }
        return instance;
    }

    private DownloadRepository(Context context) {
        dbHelper = new DownloadDBHelper(context);
    }

    /**
     * Returns the row for this URL, of which the primary key allows at most one, or null when
     * there is none or when reading or JSON parsing fails.
     */
    public synchronized DownloadBuffer getBuffer(String downloadUrl) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        String[] args = {downloadUrl};
        Cursor c = null;
        try {
            c = sqLiteDatabase.rawQuery("SELECT * FROM hd_download_buffer WHERE download_url=?", args);
            while (c.moveToNext()) {
                DownloadBuffer buffer = new DownloadBuffer();
                buffer.setDownloadUrl(c.getString(c.getColumnIndex("download_url")));
                buffer.setOriginUrl(c.getString(c.getColumnIndex("origin_url")));
                buffer.setFileMd5(c.getString(c.getColumnIndex("file_md5")));
                buffer.setFilePath(c.getString(c.getColumnIndex("file_path")));
                buffer.setFileLength(c.getLong(c.getColumnIndex("file_length")));
                buffer.setBufferLength(c.getLong(c.getColumnIndex("buffer_length")));
                String buffer_part = c.getString(c.getColumnIndex("buffer_part"));

                // A copy-on-write list lets callers iterate the parts while others are changed.
                List<DownloadBuffer.BufferPart> bufferParts = new CopyOnWriteArrayList<>();
                JSONArray jsonArray = new JSONArray(buffer_part);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The opt getters yield 0 when a key is missing, so an incomplete JSON part
                    // loads with zeros instead of failing.
                    long start_length = jsonObject.optLong("start_length");
                    long end_length = jsonObject.optLong("end_length");
                    long has_finish_length = jsonObject.optLong("has_finish_length");
                    int has_finish = jsonObject.optInt("has_finish");
                    int is_interrupt = jsonObject.optInt("is_interrupt");
                    int retry_number = jsonObject.optInt("retry_number");
                    bufferParts.add(new DownloadBuffer.BufferPart(start_length, end_length, has_finish_length,
                            has_finish, is_interrupt, retry_number));
                }

                buffer.setBufferParts(bufferParts);
                buffer.setLastModified(c.getLong(c.getColumnIndex("last_modified")));
                buffer.setExpireDate(c.getLong(c.getColumnIndex("expire_date")));
                // Returning here still runs the finally block, which closes the cursor and
                // releases the database.
                return buffer;
            }
            c.close();
        } catch (Exception e) {
            DownloadLogger.log(TAG + e.getMessage());
        } finally {
            dbHelper.closeAll(c, sqLiteDatabase);
        }
        return null;
    }

    /**
     * Writes the buffer with INSERT OR REPLACE, so a row with the same download_url is replaced
     * whole. The JSON keys must match those read in getBuffer.
     */
    public synchronized void saveBuffer(DownloadBuffer buffer) {

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        try {
            JSONArray jsonArray = new JSONArray();
            List<DownloadBuffer.BufferPart> bufferParts = buffer.getBufferParts();

            for (int i = 0; i < bufferParts.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("start_length", bufferParts.get(i).getStartLength());
                jsonObject.put("end_length", bufferParts.get(i).getEndLength());
                jsonObject.put("has_finish_length", bufferParts.get(i).getHasFinishLength());
                jsonObject.put("has_finish", bufferParts.get(i).getHasFinish());
                jsonObject.put("is_interrupt", bufferParts.get(i).getIsInterrupt());
                jsonObject.put("retry_number", bufferParts.get(i).getRetryNumber());
                // Places each part at index i, keeping the list's order in the stored array.
                jsonArray.put(i, jsonObject);
            }

            // The value order must follow the column list, where expire_date comes before
            // last_modified.
            sqLiteDatabase.execSQL("INSERT OR REPLACE INTO hd_download_buffer(download_url,origin_url,file_md5,file_path,file_length,buffer_length,buffer_part,expire_date,last_modified)VALUES(?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            buffer.getDownloadUrl(),
                            buffer.getOriginUrl(),
                            buffer.getFileMd5(),
                            buffer.getFilePath(),
                            buffer.getFileLength(),
                            buffer.getBufferLength(),
                            jsonArray.toString(),
                            buffer.getExpireDate(),
                            buffer.getLastModified()
                    });
        } catch (Exception e) {
            DownloadLogger.log(TAG + e.getMessage());
        } finally {
            dbHelper.closeAll(sqLiteDatabase);
        }
    }

    public synchronized void deleteBuffer(String downloadUrl) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        try {
            // String.valueOf turns a null URL into the text "null", which is then matched as a
            // literal key.
            sqLiteDatabase.delete("hd_download_buffer", "download_url=?", new String[]{String.valueOf(downloadUrl)});
        } catch (Exception e) {
            DownloadLogger.log(TAG + e.getMessage());

        } finally {
            dbHelper.closeAll(sqLiteDatabase);
        }
    }

    /**
     * Deletes every row, and its file, whose age is at least its expire_date. For example,
     * last_modified 1000, expire_date 500 and now 1600 give an age of 600, so the row goes; at now
     * 1400 the age is 400 and it stays.
     */
    public synchronized void deleteExpired() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Cursor c = null;
        try {
            c = sqLiteDatabase.rawQuery("SELECT * FROM hd_download_buffer", null);
            long now = System.currentTimeMillis();
            while (c.moveToNext()) {
                long last_modified = c.getLong(c.getColumnIndex("last_modified"));
                long expire_date = c.getLong(c.getColumnIndex("expire_date"));
                if (now - last_modified >= expire_date) {
                    String downloadUrl = c.getString(c.getColumnIndex("download_url"));
                    DownloadLogger.log(TAG + "----delete data" + downloadUrl);
                    // deleteBuffer re-enters this object's lock and takes its own handle; this
                    // method still holds one, so the count stays above zero and the shared
                    // database is not closed while the cursor is read.
                    deleteBuffer(downloadUrl);

                    File file = new File(c.getString(c.getColumnIndex("file_path")));
                    // The file is deleted after its row, and a failed delete is not reported.
                    file.delete();
                }
            }
            c.close();
        } catch (Exception e) {
            DownloadLogger.log(TAG + e.getMessage());
        } finally {
            dbHelper.closeAll(c, sqLiteDatabase);
        }
    }

    /**
     * Returns the file path of the most recently modified row with this origin URL, or null when
     * none matches or the query fails.
     */
    public synchronized String getFilePathByOrigin(String originUrl) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        String[] args = {originUrl};
        try {
            // This cursor is closed directly and not passed to closeAll, which releases only the
            // database.
            Cursor c = sqLiteDatabase.rawQuery("SELECT file_path FROM hd_download_buffer WHERE origin_url=? ORDER BY last_modified DESC", args);
            while (c.moveToNext()) {
                String filePath = c.getString(c.getColumnIndex("file_path"));
                c.close();
                return filePath;
            }
            c.close();
        } catch (Exception e) {
            DownloadLogger.log(TAG + e.getMessage());
        } finally {
            dbHelper.closeAll(sqLiteDatabase);
        }
        return null;
    }
}
