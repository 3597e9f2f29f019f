/*
 * Room database for HadithDb.Db. createOpenHelper wraps a RoomOpenHelper delegate, which creates,
 * drops, opens and validates the two tables, in the SQLite helper from the configuration's
 * factory. createInvalidationTracker watches the same two tables, so observers hear of writes to
 * either. getHadithDao builds one DAO on this database on first use. clearAllTables empties both
 * tables in one transaction and then checkpoints and compacts the file. The table names must agree
 * across the DDL, validation, tracker, clearAllTables and the DAO's SQL.
 */
package bd.org.qm.libhadith;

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

/**
 * Room database implementation for HadithDb.Db at schema version 1: the hadith and
 * bookmarked_hadith tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HadithDb_Db_Impl extends HadithDb.Db {
    // volatile is what makes the double-checked locking in getHadithDao hold: without it, another
    // thread could see a reference to a DAO that is not fully built.
    private volatile HadithDb.HadithDao _hadithDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate version must equal the @Database version on HadithDb.Db.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This DDL must match Hadith, BookmarkedHadith and onValidateSchema below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `hadith` (`identifier` TEXT NOT NULL, `title` TEXT, `reference` TEXT, `headline` TEXT, `description` TEXT, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`identifier`))");
                // bookmarked_hadith has no foreign key to hadith, so a bookmark may name an
                // identifier with no hadith row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarked_hadith` (`identifier` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
                // Room keeps the schema identity hash here and compares it on each open to catch a
                // schema change made without a version change.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored identity hash must equal the first hash passed to RoomOpenHelper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '203d3f830a63ecf4f821fa24ee8a75a7')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used for destructive migration: both tables are dropped, then each registered
                // callback hears onDestructiveMigration.
                _db.execSQL("DROP TABLE IF EXISTS `hadith`");
                _db.execSQL("DROP TABLE IF EXISTS `bookmarked_hadith`");
                // mCallbacks is null when no callback was added to the database builder.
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
                // The open database is stored and invalidation tracking is set up on it before
                // user onOpen callbacks run, so those callbacks get a database that is ready to
                // track.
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
                // Removes FTS sync triggers before a migration runs; this schema declares no FTS
                // table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Compares both on-disk tables with their entities. A mismatch makes Room fail the
            // open with the Expected and Found text.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are name, type, not-null, primary-key position and default;
                // identifier is NOT NULL and first in the key, and the other text columns are
                // nullable and outside the key.
                final HashMap<String, TableInfo.Column> _columnsHadith = new HashMap<String, TableInfo.Column>(6);
                _columnsHadith.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHadith.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHadith.put("reference", new TableInfo.Column("reference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHadith.put("headline", new TableInfo.Column("headline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHadith.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHadith.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHadith = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHadith = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHadith = new TableInfo("hadith", _columnsHadith, _foreignKeysHadith, _indicesHadith);
                // Reads the live table's shape from the file; a table created with, for example,
                // title NOT NULL would differ and fail the open.
                final TableInfo _existingHadith = TableInfo.read(_db, "hadith");
                if (! _infoHadith.equals(_existingHadith)) {
                    return new RoomOpenHelper.ValidationResult(false, "hadith(bd.org.qm.libhadith.models.Hadith).\n"
                            + " Expected:\n" + _infoHadith + "\n"
                            + " Found:\n" + _existingHadith);
                }
                final HashMap<String, TableInfo.Column> _columnsBookmarkedHadith = new HashMap<String, TableInfo.Column>(1);
                _columnsBookmarkedHadith.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarkedHadith = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBookmarkedHadith = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBookmarkedHadith = new TableInfo("bookmarked_hadith", _columnsBookmarkedHadith, _foreignKeysBookmarkedHadith, _indicesBookmarkedHadith);
                final TableInfo _existingBookmarkedHadith = TableInfo.read(_db, "bookmarked_hadith");
                if (! _infoBookmarkedHadith.equals(_existingBookmarkedHadith)) {
                    return new RoomOpenHelper.ValidationResult(false, "bookmarked_hadith(bd.org.qm.libhadith.models.BookmarkedHadith).\n"
                            + " Expected:\n" + _infoBookmarkedHadith + "\n"
                            + " Found:\n" + _existingBookmarkedHadith);
                }
                // Both tables match, so the open goes on.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "203d3f830a63ecf4f821fa24ee8a75a7", "e578b6b0d392f70db19ae9219f8bb20d");
        // The file name comes from the configuration, and the open callback is the RoomOpenHelper
        // built above.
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
        // Only these two tables are tracked; there are no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "hadith","bookmarked_hadith");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `hadith`");
            _db.execSQL("DELETE FROM `bookmarked_hadith`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; a failed DELETE
            // rolls both tables back, yet the checkpoint and vacuum below still run.
            super.endTransaction();
            // VACUUM fails inside an open transaction, so it runs after the transaction ends.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // inTransaction stays true when the caller holds an outer transaction, and VACUUM is
            // then skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Keyed by DAO interface; the DAO reports an empty list, so no converters need
        // registering.
        _typeConvertersMap.put(HadithDb.HadithDao.class, HadithDbHadithDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public HadithDb.HadithDao getHadithDao() {
        // Double-checked locking creates the DAO at most once per database.
        if (_hadithDao != null) {
            // The fast path needs no lock once the DAO exists; volatile makes the DAO visible
            // fully built.
            return _hadithDao;
        } else {
            synchronized(this) {
                // Checked again under the lock, because another thread may have built the DAO
                // between the first check and the lock.
                if(_hadithDao == null) {
                    _hadithDao = new HadithDbHadithDao_Impl(this);
                }
                return _hadithDao;
            }
        }
    }
}
