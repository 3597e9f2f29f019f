/*
 * Implements EventStateDao over SQLite through Room's runtime helpers. Inserts go through an
 * insertion adapter that binds an EventState's three fields. The state update reuses one shared
 * prepared statement. The lookup maps the first matching cursor row back to an EventState. Each
 * write runs in its own transaction, which is committed only after the statement succeeds.
 */
package quantum.org.quran.dynamics;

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

import quantum.org.quran.dynamics.SuggestionEngine.EventState;
import quantum.org.quran.dynamics.SuggestionEngine.EventStateDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SuggestionEngineEventStateDao_Impl implements EventStateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EventState> __insertionAdapterOfEventState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEventState;

  public SuggestionEngineEventStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventState = new EntityInsertionAdapter<EventState>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next autoincrement id.
        // Any other id replaces the row that has that id.
        return "INSERT OR REPLACE INTO `event_states` (`id`,`event_name`,`state`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventState value) {
        // Parameter positions follow the column order in the INSERT: 1 is id, 2 is event_name and
        // 3 is state. Null strings are bound as SQL NULL.
        stmt.bindLong(1, value.id);
        if (value.event_name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.event_name);
        }
        if (value.state == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.state);
        }
      }
    };
    this.__preparedStmtOfUpdateEventState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update event_states set state = ? where event_name = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertEventState(final EventState... eventStates) {
    // setTransactionSuccessful runs only if insert does not throw, so a failure rolls the whole
    // batch back at endTransaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventState.insert(eventStates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateEventState(final String event_name, final String event_state) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired here and released in finally, so a later call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEventState.acquire();
    int _argIndex = 1;
    // Bind order matches the SQL, not the method signature: state is placeholder 1 and event_name
    // is placeholder 2.
    if (event_state == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, event_state);
    }
    _argIndex = 2;
    if (event_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, event_name);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEventState.release(_stmt);
    }
  }

  @Override
  public EventState getEventState(final String event_name) {
    final String _sql = "select * from event_states where event_name = ?";
    // Acquired with one argument slot and released in finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (event_name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, event_name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "event_name");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final EventState _result;
      // Only the first row is read. With no match the method returns null, which
      // SuggestionEngine.getEventState treats as an unknown event.
      if(_cursor.moveToFirst()) {
        _result = new EventState();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _result.event_name = null;
        } else {
          _result.event_name = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _result.state = null;
        } else {
          _result.state = _cursor.getString(_cursorIndexOfState);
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
