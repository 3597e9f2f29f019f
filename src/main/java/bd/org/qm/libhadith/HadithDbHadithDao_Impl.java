/*
 * Carries out the hadith DAO on a Room database. The constructor builds one insertion, deletion or
 * update adapter, or one shared statement, per write. Each write method opens a transaction, runs
 * its statement and marks success, so endTransaction commits; an exception skips
 * setTransactionSuccessful and endTransaction rolls back instead. Each read acquires a
 * RoomSQLiteQuery, runs it through DBUtil.query, looks up column indexes by name once, maps rows
 * to models, and closes the cursor and releases the query in finally. Bookmarks are identifiers in
 * bookmarked_hadith, kept apart from hadith rows and matched to them by identifier.
 */
package bd.org.qm.libhadith;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import bd.org.qm.libhadith.models.BookmarkedHadith;
import bd.org.qm.libhadith.models.Hadith;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of HadithDb.HadithDao on Room's statement helpers. Each SQL string must stay in
 * step with the annotation on the matching interface method.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HadithDbHadithDao_Impl implements HadithDb.HadithDao {
    // The single database that every adapter and statement below compiles against and every method
    // runs its transaction on.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Hadith> __insertionAdapterOfHadith;

    private final EntityInsertionAdapter<BookmarkedHadith> __insertionAdapterOfBookmarkedHadith;

    private final EntityDeletionOrUpdateAdapter<Hadith> __deletionAdapterOfHadith;

    private final EntityDeletionOrUpdateAdapter<BookmarkedHadith> __deletionAdapterOfBookmarkedHadith;

    private final EntityDeletionOrUpdateAdapter<Hadith> __updateAdapterOfHadith;

    // Shared statements are compiled once and reused; each acquire must be paired with a release,
    // or later calls cannot reuse the compiled statement.
    private final SharedSQLiteStatement __preparedStmtOfInsertBookmark;

    private final SharedSQLiteStatement __preparedStmtOfDeleteBookmark;

    public HadithDbHadithDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHadith = new EntityInsertionAdapter<Hadith>(__db) {
            @Override
            public String createQuery() {
                // @Insert without onConflict aborts on an identifier that is already stored.
                return "INSERT OR ABORT INTO `hadith` (`identifier`,`title`,`reference`,`headline`,`description`,`lastUpdated`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Hadith value) {
                // Parameter indexes follow the column list in the INSERT, 1 for identifier up to 6
                // for lastUpdated. A null identifier is bound as NULL and then fails the NOT NULL
                // primary key of the hadith table.
                if (value.identifier == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.identifier);
                }
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                if (value.reference == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.reference);
                }
                if (value.headline == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.headline);
                }
                if (value.description == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.description);
                }
                // lastUpdated is a primitive long, so it needs no null branch and always fills the
                // NOT NULL column.
                stmt.bindLong(6, value.lastUpdated);
            }
        };
        this.__insertionAdapterOfBookmarkedHadith = new EntityInsertionAdapter<BookmarkedHadith>(__db) {
            @Override
            public String createQuery() {
                // Bookmarking an identifier that is already stored aborts with a constraint error
                // rather than adding a second row.
                return "INSERT OR ABORT INTO `bookmarked_hadith` (`identifier`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BookmarkedHadith value) {
                if (value.identifier == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.identifier);
                }
            }
        };
        // Deleting an entity whose identifier is not stored matches no row, and nothing is removed
        // or thrown.
        this.__deletionAdapterOfHadith = new EntityDeletionOrUpdateAdapter<Hadith>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by the primary key alone.
                return "DELETE FROM `hadith` WHERE `identifier` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Hadith value) {
                if (value.identifier == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.identifier);
                }
            }
        };
        this.__deletionAdapterOfBookmarkedHadith = new EntityDeletionOrUpdateAdapter<BookmarkedHadith>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `bookmarked_hadith` WHERE `identifier` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BookmarkedHadith value) {
                if (value.identifier == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.identifier);
                }
            }
        };
        this.__updateAdapterOfHadith = new EntityDeletionOrUpdateAdapter<Hadith>(__db) {
            @Override
            public String createQuery() {
                // The identifier is bound twice, for SET and for WHERE.
                return "UPDATE OR ABORT `hadith` SET `identifier` = ?,`title` = ?,`reference` = ?,`headline` = ?,`description` = ?,`lastUpdated` = ? WHERE `identifier` = ?";
            }

            // Parameters 1 to 6 are the new values and 7 is the key in WHERE. Both come from the
            // same field, so this update cannot change an identifier, and an entity that is not
            // stored updates no row.
            @Override
            public void bind(SupportSQLiteStatement stmt, Hadith value) {
                if (value.identifier == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.identifier);
                }
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                if (value.reference == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.reference);
                }
                if (value.headline == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.headline);
                }
                if (value.description == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.description);
                }
                stmt.bindLong(6, value.lastUpdated);
                if (value.identifier == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.identifier);
                }
            }
        };
        this.__preparedStmtOfInsertBookmark = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Plain INSERT takes SQLite's default ABORT handling, so a duplicate identifier
                // throws here just as in the bookmark insertion adapter.
                final String _query = "INSERT INTO bookmarked_hadith (identifier) VALUES (?)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteBookmark = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM bookmarked_hadith WHERE identifier = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Hadith hadith) {
        __db.assertNotSuspendingTransaction();
        // Each write runs in its own transaction; a caller already inside a transaction nests into
        // it.
        __db.beginTransaction();
        try {
            __insertionAdapterOfHadith.insert(hadith);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final BookmarkedHadith bookmarkedHadith) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBookmarkedHadith.insert(bookmarkedHadith);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void remove(final Hadith hadith) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deleting and updating both go through handle, which binds the entity and runs the
            // statement.
            __deletionAdapterOfHadith.handle(hadith);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void remove(final BookmarkedHadith bookmarkedHadith) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfBookmarkedHadith.handle(bookmarkedHadith);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final Hadith hadith) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfHadith.handle(hadith);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertBookmark(final String identifier) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction opens. It is released in
        // finally after endTransaction, so it goes back to the shared slot even when the insert
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfInsertBookmark.acquire();
        int _argIndex = 1;
        if (identifier == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, identifier);
        }
        __db.beginTransaction();
        try {
            // The new row id that executeInsert returns is ignored.
            _stmt.executeInsert();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfInsertBookmark.release(_stmt);
        }
    }

    @Override
    public void deleteBookmark(final String identifier) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookmark.acquire();
        int _argIndex = 1;
        if (identifier == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, identifier);
        }
        __db.beginTransaction();
        try {
            // The affected-row count is ignored; deleting an identifier that was never bookmarked
            // changes nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteBookmark.release(_stmt);
        }
    }

    @Override
    public List<BookmarkedHadith> getAllBookmarks() {
        final String _sql = "SELECT * FROM bookmarked_hadith";
        // The second argument is the number of bind parameters; this query has none.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent from
            // the result, so a renamed column fails here rather than producing wrong data.
            final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
            // The list is sized to the row count; an empty table gives an empty list, never null.
            final List<BookmarkedHadith> _result = new ArrayList<BookmarkedHadith>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BookmarkedHadith _item;
                final String _tmpIdentifier;
                // The key column is NOT NULL in the table, so this branch guards only the mapping,
                // not expected data.
                if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                    _tmpIdentifier = null;
                } else {
                    _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                }
                // BookmarkedHadith has no empty constructor, so the identifier goes through its
                // constructor.
                _item = new BookmarkedHadith(_tmpIdentifier);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Hadith> getAllHadith() {
        // Returns only hadith rows whose identifier is also bookmarked. If hadith holds A and B
        // and bookmarked_hadith holds B and C, the result is just B; C has no hadith row and adds
        // nothing.
        final String _sql = "SELECT * FROM hadith WHERE identifier IN (SELECT identifier FROM bookmarked_hadith)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
            final List<Hadith> _result = new ArrayList<Hadith>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Hadith _item;
                // Hadith is built empty and filled field by field, unlike BookmarkedHadith, which
                // takes its identifier in the constructor.
                _item = new Hadith();
                if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                    _item.identifier = null;
                } else {
                    _item.identifier = _cursor.getString(_cursorIndexOfIdentifier);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfReference)) {
                    _item.reference = null;
                } else {
                    _item.reference = _cursor.getString(_cursorIndexOfReference);
                }
                if (_cursor.isNull(_cursorIndexOfHeadline)) {
                    _item.headline = null;
                } else {
                    _item.headline = _cursor.getString(_cursorIndexOfHeadline);
                }
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = _cursor.getString(_cursorIndexOfDescription);
                }
                // lastUpdated is NOT NULL, so it is read with no null check.
                _item.lastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Hadith getHadith(final String identifier) {
        final String _sql = "SELECT * FROM hadith WHERE identifier = ?";
        // One bind parameter, for the identifier in WHERE.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null identifier becomes identifier = NULL, which matches no row in SQL, so the method
        // returns null.
        if (identifier == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, identifier);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
            final Hadith _result;
            // Returns null when no row matches.
            if(_cursor.moveToFirst()) {
                _result = new Hadith();
                if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                    _result.identifier = null;
                } else {
                    _result.identifier = _cursor.getString(_cursorIndexOfIdentifier);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfReference)) {
                    _result.reference = null;
                } else {
                    _result.reference = _cursor.getString(_cursorIndexOfReference);
                }
                if (_cursor.isNull(_cursorIndexOfHeadline)) {
                    _result.headline = null;
                } else {
                    _result.headline = _cursor.getString(_cursorIndexOfHeadline);
                }
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _result.description = null;
                } else {
                    _result.description = _cursor.getString(_cursorIndexOfDescription);
                }
                _result.lastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
