/*
 * Concrete EventStateDatabase. It defines how the event_states table is created, dropped, and
 * checked against the expected schema when the file is opened. It also sets up change tracking for
 * that table and hands out one DAO instance. RoomOpenHelper uses the delegate below, with version
 * 1 and the two hash strings, to decide whether to create, migrate or validate the stored
 * database.
 */
package quantum.org.quran.dynamics;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SuggestionEngine_EventStateDatabase_Impl extends SuggestionEngine.EventStateDatabase {
  private volatile SuggestionEngine.EventStateDao _eventStateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is INTEGER, AUTOINCREMENT and NOT NULL, while event_name and state accept NULL. These
        // match the column flags checked in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_states` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_name` TEXT, `state` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity in room_master_table, so a later open can compare it with
        // the expected one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c0792776c0fa0e588ace5f1c71c25fcf')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the table, then tells each registered callback about the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `event_states`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open database and starts the invalidation tracker before any callback runs, so
        // callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before a migration; the schema created here has no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns: id is a non-null INTEGER at primary-key position 1, and the other two
        // are nullable TEXT outside the key. There are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsEventStates = new HashMap<String, TableInfo.Column>(3);
        _columnsEventStates.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventStates.put("event_name", new TableInfo.Column("event_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventStates.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventStates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventStates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventStates = new TableInfo("event_states", _columnsEventStates, _foreignKeysEventStates, _indicesEventStates);
        final TableInfo _existingEventStates = TableInfo.read(_db, "event_states");
        // Any difference from the table read from disk fails validation, with a message listing
        // both the expected and the found layouts.
        if (! _infoEventStates.equals(_existingEventStates)) {
          return new RoomOpenHelper.ValidationResult(false, "event_states(quantum.org.quran.dynamics.SuggestionEngine.EventState).\n"
                  + " Expected:\n" + _infoEventStates + "\n"
                  + " Found:\n" + _existingEventStates);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c0792776c0fa0e588ace5f1c71c25fcf", "4a88ec7c3575ca4a7068b318e363e934");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only event_states is tracked, with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "event_states");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Rows are deleted inside a transaction. Afterwards a full WAL checkpoint runs, and VACUUM is
    // issued only when no outer transaction is still open, because SQLite cannot VACUUM inside a
    // transaction.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `event_states`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Reports the DAO's empty converter list under the DAO's class.
    _typeConvertersMap.put(SuggestionEngine.EventStateDao.class, SuggestionEngineEventStateDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public SuggestionEngine.EventStateDao getEventStateDao() {
    // Double-checked creation: the volatile field lets the unlocked read see a fully built DAO,
    // and the lock keeps two threads from each creating one.
    if (_eventStateDao != null) {
      return _eventStateDao;
    } else {
      synchronized(this) {
        if(_eventStateDao == null) {
          _eventStateDao = new SuggestionEngineEventStateDao_Impl(this);
        }
        return _eventStateDao;
      }
    }
  }
}
