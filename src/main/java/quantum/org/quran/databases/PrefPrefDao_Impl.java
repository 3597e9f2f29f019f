/*
 * Implements Pref.PrefDao on a RoomDatabase. It holds one prepared adapter or shared statement for
 * each write method and builds a new pooled query for each read. Every write runs inside a
 * transaction that is ended in finally, so a statement that throws leaves no partial change
 * committed. Pref.Db.getPrefDao creates one of these per database, and all its methods block the
 * calling thread.
 */
package quantum.org.quran.databases;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PrefPrefDao_Impl implements Pref.PrefDao {
    // Every statement runs on this database; it is also used to check that no suspending
    // transaction is active.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Pref.PrefValue> __insertionAdapterOfPrefValue;

    private final EntityDeletionOrUpdateAdapter<Pref.PrefValue> __updateAdapterOfPrefValue;

    private final SharedSQLiteStatement __preparedStmtOfUpdate;

    public PrefPrefDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // nullif(?, 0) turns an id of 0 into NULL, so a new PrefValue gets its id from
        // AUTOINCREMENT. A nonzero id instead replaces the row with that id.
        this.__insertionAdapterOfPrefValue = new EntityInsertionAdapter<Pref.PrefValue>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `prefs` (`id`,`key_name`,`value`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Pref.PrefValue value) {
                // Placeholders are bound in column order: id, key_name, value. Java null fields
                // are bound as SQL NULL.
                stmt.bindLong(1, value.id);
                if (value.key_name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.key_name);
                }
                if (value.value == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.value);
                }
            }
        };
        // Matches the row by id and rewrites all three columns. AUTOINCREMENT ids start at 1, so
        // an object with id 0 matches no row.
        this.__updateAdapterOfPrefValue = new EntityDeletionOrUpdateAdapter<Pref.PrefValue>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `prefs` SET `id` = ?,`key_name` = ?,`value` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Pref.PrefValue value) {
                stmt.bindLong(1, value.id);
                if (value.key_name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.key_name);
                }
                if (value.value == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.value);
                }
                // The fourth placeholder is the WHERE id, the same value written into the first.
                stmt.bindLong(4, value.id);
            }
        };
        // A shared statement is compiled once and reused, so each acquire must be paired with a
        // release before the next caller can take it.
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "update prefs set value = ? where key_name = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Pref.PrefValue... prefValues) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All values go in one transaction. If any of them throws, setTransactionSuccessful is
            // skipped and none are kept.
            __insertionAdapterOfPrefValue.insert(prefValues);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final Pref.PrefValue prefValue) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the id-matched update once for this object.
            __updateAdapterOfPrefValue.handle(prefValue);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final String key, final String value) {
        __db.assertNotSuspendingTransaction();
        // Arguments are bound in SQL order: value fills the first placeholder and key the second,
        // the reverse of the method's parameter order.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
        int _argIndex = 1;
        if (value == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, value);
        }
        _argIndex = 2;
        if (key == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, key);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally, so the shared statement is returned even when execution throws.
            __preparedStmtOfUpdate.release(_stmt);
        }
    }

    @Override
    public Pref.PrefValue getPref(final String keyName) {
        final String _sql = "select * from prefs where key_name = ?";
        // Takes a pooled query with one argument slot; it is released in finally after the cursor
        // closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (keyName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // These lookups throw if the table lacks a column, rather than reading a wrong index.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKeyName = CursorUtil.getColumnIndexOrThrow(_cursor, "key_name");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final Pref.PrefValue _result;
            // Only the first row is read. No match returns null, which Pref.getPref treats as a
            // missing key.
            if(_cursor.moveToFirst()) {
                _result = new Pref.PrefValue();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfKeyName)) {
                    _result.key_name = null;
                } else {
                    _result.key_name = _cursor.getString(_cursorIndexOfKeyName);
                }
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _result.value = null;
                } else {
                    _result.value = _cursor.getString(_cursorIndexOfValue);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // This DAO needs no type converters, so the list is empty.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
