// Stands in for the live player SDK's log database: the table upload_log of logs still to upload.
package com.netease.neliveplayer.proxy.log.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class LogDbHelper {
    public SQLiteDatabase database;

    public void open(Context context) {
        database = new SQLiteOpenHelper(context, "nelp_log.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE upload_log (id INTEGER PRIMARY KEY AUTOINCREMENT, params TEXT, file_path TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /** Keeps a log to upload; returns its id. */
    public int insert(String params, String filePath) {
        ContentValues values = new ContentValues();
        values.put("params", params);
        values.put("file_path", filePath);
        return (int) database.insert("upload_log", null, values);
    }

    public List<LogRecord> queryAll() {
        List<LogRecord> records = new ArrayList<>();
        Cursor c = database.query("upload_log", new String[]{"id", "params", "file_path"}, null, null, null, null, "id");
        while (c.moveToNext()) {
            LogRecord record = new LogRecord();
            record.id = c.getInt(0);
            record.params = c.getString(1);
            record.filePath = c.getString(2);
            records.add(record);
        }
        c.close();
        return records;
    }
}
