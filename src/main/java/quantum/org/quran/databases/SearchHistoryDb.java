/*
 * Records search texts with a use counter and last-access time in SQLite and returns them
 * most-used first. add inserts a row for a new text or, when a row with that text exists, bumps
 * its counter and timestamp through incrementalUpdate. Every method is synchronized and opens and
 * closes the database itself, so add can call isExists and then incrementalUpdate on the same
 * monitor.
 */
package quantum.org.quran.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import quantum.org.quran.models.SearchQuery;

public class SearchHistoryDb extends SQLiteOpenHelper {


    private static final String TAG = SearchHistoryDb.class.getSimpleName();

    public SearchHistoryDb(Context context) {
        super(context, "history.db", null, 1);
    }

    /**
     * The existence check and the insert run under one lock, so two adds of one text on this
     * instance cannot both insert.
     */
    public synchronized void add(SearchQuery searchQuery) {
        if (isExists(searchQuery.getText())) {
            incrementalUpdate(searchQuery);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("criteriaText", searchQuery.getText());
        values.put("counter", searchQuery.getCounter());
        values.put("lastAccessed", searchQuery.getLastAccessed());
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("search_history", null, values);
        db.close();
    }

    /**
     * Returns at most 30 queries, highest counter first; an empty table gives an empty list, not
     * null.
     */
    public synchronized List<SearchQuery> getCriteriaList() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from search_history order by counter desc limit 30", null);
        List<SearchQuery> searchQueries = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                searchQueries.add(new SearchQuery(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return searchQueries;
    }

    public synchronized void incrementalUpdate(SearchQuery searchQuery) {
        // Mutates the caller's object, and the stored counter becomes the passed object's counter
        // plus one rather than the row's value plus one: a query carrying counter 1 sets the row
        // to 2 whatever it held.
        searchQuery.setCounter(searchQuery.getCounter() + 1);
        searchQuery.setLastAccessed(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("counter", searchQuery.getCounter());
        values.put("lastAccessed", searchQuery.getLastAccessed());
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "criteriaText = ?";
        String[] whereArgs = {searchQuery.getText()};
        // Matches the exact text, so every row with that text is updated.
        db.update("search_history", values, whereClause, whereArgs);
        db.close();
    }


    public synchronized SearchQuery getQuery(String text) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] whereArgs = {text};
        Cursor cursor = db.rawQuery("select * from search_history where criteriaText = ?", whereArgs);
        // Stays null when no row has this exact text.
        SearchQuery searchQuery = null;
        if (cursor.moveToFirst()) {
            searchQuery = new SearchQuery(cursor);
        }
        cursor.close();
        db.close();
        return searchQuery;
    }

    public synchronized boolean isExists(String text) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] whereArgs = {text};
        Cursor cursor = db.rawQuery("select id from search_history where criteriaText = ?", whereArgs);
        boolean result = cursor.moveToFirst();
        cursor.close();
        db.close();
        if (result)
            Log.d(TAG, "Criteria Exists " + text);
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // lastAccessed holds milliseconds from System.currentTimeMillis once incrementalUpdate has
        // run; on insert it is whatever the SearchQuery carried.
        String CREATE_TABLE_SEARCH_HISTORY = "create table if not exists search_history(id integer not null primary key autoincrement,criteriaText text,counter int,lastAccessed int)";
        sqLiteDatabase.execSQL(CREATE_TABLE_SEARCH_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
