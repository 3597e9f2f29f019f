/*
 * Opens and checks the SQLite file behind FontDefaultsDatabase. On first creation it makes the
 * font_defaults table and Room's master table. On each open it compares the existing table with
 * the expected columns and reports a failed result listing both layouts when they differ. It also
 * supplies the invalidation tracker for font_defaults, a full-table wipe, and the lazily built
 * DAO.
 */
package quantum.org.quran.controller;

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

import quantum.org.quran.controller.FontManager.FontDefaultsDao;
import quantum.org.quran.controller.FontManager.FontDefaultsDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FontManager_FontDefaultsDatabase_Impl extends FontDefaultsDatabase {
  private volatile FontDefaultsDao _fontDefaultsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, which must match version = 1 in the @Database
    // annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is AUTOINCREMENT, so ids of deleted rows are not reused; key_name and value both
        // allow NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `font_defaults` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key_name` TEXT, `value` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in the master table. On open, Room compares the stored hash
        // with the one passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '825da6eded287cb3414fd044072811a9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only font_defaults, then tells each registered callback that a destructive
        // migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `font_defaults`");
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
        // Keeps the open handle and starts change tracking before any registered callback runs.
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
        // Removes full-text-search sync triggers before a migration starts.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout: id is a non-null INTEGER primary key at position 1; key_name and value
        // are nullable TEXT columns with no primary key position; there are no foreign keys or
        // indices.
        final HashMap<String, TableInfo.Column> _columnsFontDefaults = new HashMap<String, TableInfo.Column>(3);
        _columnsFontDefaults.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFontDefaults.put("key_name", new TableInfo.Column("key_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFontDefaults.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFontDefaults = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFontDefaults = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFontDefaults = new TableInfo("font_defaults", _columnsFontDefaults, _foreignKeysFontDefaults, _indicesFontDefaults);
        final TableInfo _existingFontDefaults = TableInfo.read(_db, "font_defaults");
        // Any difference, such as a missing column or a changed type, returns a failed result
        // whose message carries both the expected and the found layout.
        if (! _infoFontDefaults.equals(_existingFontDefaults)) {
          return new RoomOpenHelper.ValidationResult(false, "font_defaults(quantum.org.quran.controller.FontManager.FontDefault).\n"
                  + " Expected:\n" + _infoFontDefaults + "\n"
                  + " Found:\n" + _existingFontDefaults);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "825da6eded287cb3414fd044072811a9", "a494e6b26b5769483275552a44765c66");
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
    // Watches only font_defaults; there are no views or shadow tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "font_defaults");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, even though the DAO calls are allowed there.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `font_defaults`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint writes the change into the main file.
      // VACUUM then shrinks the file, but only when no transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FontDefaultsDao.class, FontManagerFontDefaultsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public FontDefaultsDao getFontDefaultsDao() {
    // The unlocked read of the volatile field serves the usual case. The second check inside
    // synchronized stops two threads from each building a DAO.
    if (_fontDefaultsDao != null) {
      return _fontDefaultsDao;
    } else {
      synchronized(this) {
        if(_fontDefaultsDao == null) {
          _fontDefaultsDao = new FontManagerFontDefaultsDao_Impl(this);
        }
        return _fontDefaultsDao;
      }
    }
  }
}
