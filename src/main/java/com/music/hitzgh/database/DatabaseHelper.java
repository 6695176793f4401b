/*
 * Records downloaded files in one SQLite table, with one helper method for each change to a
 * record. Unlike the other databases it is not shared: each new DatabaseHelper opens the same file
 * afresh.
 */
package com.music.hitzgh.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.music.hitzgh.models.Download;

import java.util.ArrayList;

/**
 * Downloaded files: name shown in the list, path on disk and type. Listed in the order recorded.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising, so the id order used by getAllDownloads matches the
        // order in which downloads were added.
        db.execSQL("CREATE TABLE downloads (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addDownload(String fileName, String filePath, String fileType) {
        ContentValues values = new ContentValues();
        values.put("name", fileName);
        values.put("path", filePath);
        values.put("type", fileType);
        getWritableDatabase().insert("downloads", null, values);
    }

    /**
     * Builds one Download per row, passing the row id as its downloadId so later updates and
     * deletes can target it.
     */
    public ArrayList<Download> getAllDownloads() {
        ArrayList<Download> downloads = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("downloads", new String[]{"id", "name", "path", "type"},
                null, null, null, null, "id");
        while (cursor.moveToNext()) {
            downloads.add(new Download(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return downloads;
    }

    public void updatePath(String path, int id) {
        update("path", path, id);
    }

    public void renameFile(String name, int id) {
        update("name", name, id);
    }

    public boolean deleteFile(int id) {
        // Returns true when a row was removed and false when no row had that id.
        return getWritableDatabase().delete("downloads", "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Shared by updatePath and renameFile; column must be one of the table's column names. An
     * unknown id changes nothing.
     */
    private void update(String column, String value, int id) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        getWritableDatabase().update("downloads", values, "id = ?", new String[]{String.valueOf(id)});
    }
}
