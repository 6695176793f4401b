/*
 * Keeps the reader's home sections in one SQLite table, reached through a single helper per
 * application and its inner CategoryDao. The DAO uses the outer helper's connection for all reads
 * and writes. Every read goes through one private query method that returns rows sorted by their
 * position.
 */
package com.music.hitzgh.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.music.hitzgh.models.category.Sections;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's sections: one row per section id with its name, whether it is shown and its
 * position. Saving a section again overwrites its row, so a saved order replaces the old one.
 */
public class CategoryDatabase extends SQLiteOpenHelper {

    /**
     * The single helper handed out by getAppDatabase; replaced when a different application
     * context asks.
     */
    private static CategoryDatabase INSTANCE;
    private final Context context;
    private final CategoryDao categoryDao = new CategoryDao();

    private CategoryDatabase(Context context) {
        super(context, "category.db", null, 1);
        this.context = context;
    }

    /**
     * One instance per application; a new Application (as each Robolectric test has) gets its own.
     */
    public static synchronized CategoryDatabase getAppDatabase(Context context) {
        // Contexts are compared by reference, so any context of the same application reuses the
        // stored instance.
        if (INSTANCE == null || INSTANCE.context != context.getApplicationContext()) {
            INSTANCE = new CategoryDatabase(context.getApplicationContext());
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so a second save of the same section overwrites rather than
        // duplicates its row.
        db.execSQL("CREATE TABLE sections (id INTEGER PRIMARY KEY, name TEXT, enabled INTEGER, sort INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public CategoryDao categoryDao() {
        return categoryDao;
    }

    public class CategoryDao {

        public void insertAllSections(List<Sections> sectionsList) {
            for (Sections sections : sectionsList) {
                ContentValues values = new ContentValues();
                values.put("id", sections.getId());
                values.put("name", sections.getName());
                values.put("enabled", sections.isEnabled() ? 1 : 0);
                values.put("sort", sections.getOrder());
                // Each section is written on its own, so a failure part way through leaves the
                // earlier sections already saved.
                getWritableDatabase().insertWithOnConflict("sections", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }

        /**
         * Returns every row, ordered by sort, exactly as getAll does.
         */
        public List<Sections> getAllSections() {
            return query(null);
        }

        public List<Sections> getAllCheckedSections() {
            // enabled is stored as 1 or 0, so this keeps only sections switched on.
            return query("enabled = 1");
        }

        public List<Sections> getAll() {
            return query(null);
        }

        /**
         * A null selection returns every row. Rows are always in ascending sort order; rows with
         * the same sort value come back in no fixed order.
         */
        private List<Sections> query(String selection) {
            List<Sections> sectionsList = new ArrayList<>();
            Cursor cursor = getReadableDatabase().query("sections", new String[]{"name", "id", "enabled", "sort"},
                    selection, null, null, null, "sort");
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order name, id, enabled, sort, not the
                // table order.
                sectionsList.add(new Sections(cursor.getString(0), cursor.getInt(1), cursor.getInt(2) == 1, cursor.getInt(3)));
            }
            cursor.close();
            return sectionsList;
        }
    }
}
