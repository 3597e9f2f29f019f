/*
 * Implements Pref.Db. It builds the SQLite open helper that creates, checks and opens the prefs
 * table, the invalidation tracker that watches that table, and, on first request, the single
 * PrefDao. Room calls createOpenHelper with the builder's configuration. On first open,
 * createAllTables makes the table and records the schema hash. On later opens, RoomOpenHelper
 * compares the stored hash and runs onValidateSchema so the file must match PrefValue before use.
 * Writes made inside transactions on the prefs table are then reported through the tracker.
 */
package quantum.org.quran.databases;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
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
public final class Pref_Db_Impl extends Pref.Db {
    // volatile, so a DAO assigned under the lock is seen fully built by threads that read the
    // field without the lock.
    private volatile Pref.PrefDao _prefDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate version 1 must match the @Database version. The two strings passed after
        // the delegate identify the schema and are compared with the one held in
        // room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The column types and nullability here are what onValidateSchema later expects:
                // only id is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `prefs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key_name` TEXT, `value` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema hash that later opens compare before they use the file.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b0642c38ce697246882d30beb6d7a108')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs on destructive migration: it drops the table, then lets each registered
                // callback react.
                _db.execSQL("DROP TABLE IF EXISTS `prefs`");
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
                // Keeps the opened database for RoomDatabase and starts change tracking on it
                // before the user callbacks run.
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
                // Drops FTS sync triggers before migrating; this schema defines no FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected shape of prefs: id is INTEGER, NOT NULL, primary-key position 1;
                // key_name and value are nullable TEXT; there are no foreign keys and no indices.
                final HashMap<String, TableInfo.Column> _columnsPrefs = new HashMap<String, TableInfo.Column>(3);
                _columnsPrefs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPrefs.put("key_name", new TableInfo.Column("key_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPrefs.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPrefs = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPrefs = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPrefs = new TableInfo("prefs", _columnsPrefs, _foreignKeysPrefs, _indicesPrefs);
                final TableInfo _existingPrefs = TableInfo.read(_db, "prefs");
                // Any difference fails validation with a message that prints both the expected and
                // the found table info.
                if (! _infoPrefs.equals(_existingPrefs)) {
                    return new RoomOpenHelper.ValidationResult(false, "prefs(quantum.org.quran.databases.Pref.PrefValue).\n"
                            + " Expected:\n" + _infoPrefs + "\n"
                            + " Found:\n" + _existingPrefs);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b0642c38ce697246882d30beb6d7a108", "260caa04743e7e187ac1f96eb1a0c9c2");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // With no shadow tables and no views, only the prefs table is tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String >(
                0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(
                0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "prefs");
    }

    @Override
    public void clearAllTables() {
        // Refuses main-thread use, although the builder allows DAO queries there.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `prefs`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after the transaction ends. VACUUM runs only when no
            // outer transaction is open, because SQLite cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps the one DAO to its empty converter list.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(Pref.PrefDao.class, PrefPrefDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Pref.PrefDao getPrefDao() {
        // Double-checked creation: once the DAO exists, the fast path returns it without taking
        // the lock.
        if (_prefDao != null) {
            return _prefDao;
        } else {
            synchronized(this) {
                if(_prefDao == null) {
                    _prefDao = new PrefPrefDao_Impl(this);
                }
                return _prefDao;
            }
        }
    }
}
