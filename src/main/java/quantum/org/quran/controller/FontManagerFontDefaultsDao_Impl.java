/*
 * Implements FontDefaultsDao with SQLite statements run through the RoomDatabase on the caller's
 * thread. Each insert and each update runs in its own transaction. The update reuses one shared
 * prepared statement, which is acquired, bound and released on every call. getItem maps the first
 * matching row onto a FontDefault and returns null when no row matches. Null strings are bound as
 * SQL NULL throughout.
 */
package quantum.org.quran.controller;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import quantum.org.quran.controller.FontManager.FontDefault;
import quantum.org.quran.controller.FontManager.FontDefaultsDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FontManagerFontDefaultsDao_Impl implements FontDefaultsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FontDefault> __insertionAdapterOfFontDefault;

  private final SharedSQLiteStatement __preparedStmtOfUpdateItems;

  public FontManagerFontDefaultsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFontDefault = new EntityInsertionAdapter<FontDefault>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so that SQLite assigns the next autoincrement
        // id; a nonzero id replaces the row that has that id.
        return "INSERT OR REPLACE INTO `font_defaults` (`id`,`key_name`,`value`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FontDefault value) {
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
    this.__preparedStmtOfUpdateItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update font_defaults set value = ? where key_name = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertItems(final FontDefault... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in one transaction, so if any insert throws, endTransaction rolls back the
      // whole batch.
      __insertionAdapterOfFontDefault.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateItems(final String key_name, final String value) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateItems.acquire();
    // Binding order follows the SQL: value fills the first placeholder and key_name the second,
    // the reverse of the method's parameter order.
    int _argIndex = 1;
    if (value == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, value);
    }
    _argIndex = 2;
    if (key_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key_name);
    }
    // If executeUpdateDelete throws, the finally block ends the transaction without success, which
    // rolls it back. The statement is then released for the next call.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateItems.release(_stmt);
    }
  }

  @Override
  public FontDefault getItem(final String key_name) {
    final String _sql = "select * from font_defaults where key_name = ?";
    // Takes a pooled query with one argument slot; the finally block below releases it back to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key_name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key_name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the physical column order does not matter; a
      // missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKeyName = CursorUtil.getColumnIndexOrThrow(_cursor, "key_name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final FontDefault _result;
      // Only the first row is read. Any further rows with the same key_name are ignored.
      if(_cursor.moveToFirst()) {
        _result = new FontDefault();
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

  // No type converters are needed, because every field is an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
