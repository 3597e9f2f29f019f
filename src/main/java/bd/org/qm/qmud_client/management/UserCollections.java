/*
 * Stores BoolCollection records and their Turtle entries in a local SQLite database with two
 * tables, collections and turtles, which are linked by the turtles' collectionLocalId column. One
 * shared instance is created by initInstance and fetched with getInstance. The static cursor
 * mappers also call getInstance, so initInstance must run before any row is read. Each public
 * method is synchronized, opens the database, runs one statement and in most cases closes it
 * again. getCollectionValues and getTurtleValues turn models into rows, and getCollectionFrom and
 * getTurtleFrom turn select * rows back into models; inserts strip the id column so SQLite assigns
 * it.
 */
package bd.org.qm.qmud_client.management;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import bd.org.qm.qmud_client.MudApi;
import bd.org.qm.qmud_client.models.BoolCollection;
import bd.org.qm.qmud_client.models.BoolCollectionHeader;
import bd.org.qm.qmud_client.models.Turtle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserCollections extends SQLiteOpenHelper {
    public static final String TABLE_COLLECTIONS = "collections";
    public static final String TABLE_TURTLES = "turtles";

    /**
     * Both tables share these column names, and id is the autoincrement primary key in each; the
     * by-name lookups in getTurtleFrom and getCollectionFrom only work while these strings match
     * the create statements.
     */
    public static final String COL_ID = "id";
    public static final String COL_COLLECTION_ID = "collectionId";
    public static final String COL_COLLECTION_LOCAL_ID = "collectionLocalId";
    public static final String COL_WEB_ID = "webId";
    public static final String COL_CONTENT_UID = "contentUid";
    public static final String COL_NAME = "name";
    public static final String COL_DESCRIPTION = "description";
    public static final String COL_CREATED = "created";
    public static final String COL_MODIFIED = "modified";
    public static final String COL_PROPS = "props";

    private static final String DB_NAME = "user-collections.db";
    private static final String TAG = UserCollections.class.getSimpleName();
    /**
     * Databases created at version 1 reach onUpgrade with oldVersion 1 and newVersion 2 when
     * opened with this value.
     */
    private static final int DB_VERSION = 2;
    /**
     * Set once by initInstance and returned by getInstance; stays null until then.
     */
    private static UserCollections instance;

    /**
     * Read by the static getTurtleFrom through getInstance; it stays false until enableLog is
     * called.
     */
    private boolean logEnabled = false;

    /**
     * Returns the new row's id. COL_ID is removed so autoincrement assigns it, and
     * getLastInsertedId must run on this same connection before close, because last_insert_rowid
     * reports the last insert of that connection only.
     */
    public synchronized long addCollection(BoolCollection col) {
        SQLiteDatabase db = getWritableDatabase();
        Log.d(TAG, "Inserting Collection : " + col.getName());
        ContentValues values = getCollectionValues(col);
        values.remove(COL_ID);
        db.insert(TABLE_COLLECTIONS, null, values);
        long colId = getLastInsertedId(db);
        db.close();
        return colId;
    }

    /**
     * Reads the row with the highest id and adds one: an empty table gives 0 + 1 = 1, and a
     * highest id of 7 gives 8. No row is reserved, so the value only predicts the next insert.
     */
    public synchronized long getNextUniqueId() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(String.format(Locale.US, "select * from %s order by %s desc limit 1", TABLE_COLLECTIONS, COL_ID), null);
        long id = 0;
        if (c.moveToFirst()) {
            id = c.getLong(c.getColumnIndex(COL_ID));
        }
        c.close();
        return id + 1;
    }

    /**
     * The values keep COL_ID equal to the local id, so the matched row's id is set to itself; if
     * no row has that id, nothing changes.
     */
    public synchronized void updateCollection(BoolCollection col) {
        SQLiteDatabase db = getWritableDatabase();
        Log.d(TAG, "Updating Collection : " + col.getName());
        ContentValues values = getCollectionValues(col);
        String[] whArgs = {String.valueOf(col.getLocalId())};
        String whClause = COL_ID + " = ?";
        db.update(TABLE_COLLECTIONS, values, whClause, whArgs);
        db.close();
    }

    /**
     * Inserts a new turtles row with an assigned id, but that id is not returned or stored on the
     * Turtle.
     */
    public synchronized void addTurtlePair(Turtle turtle) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = getTurtleValues(turtle);
        values.remove(COL_ID);
        db.insert(TABLE_TURTLES, null, values);
        db.close();
    }

    /**
     * Rewrites every turtle column, id included, on the row whose id equals the turtle's local id.
     */
    public synchronized void updateTurtle(Turtle turtle) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = getTurtleValues(turtle);
        String[] whArgs = {String.valueOf(turtle.getLocalId())};
        String whClause = COL_ID + " = ?";
        db.update(TABLE_TURTLES, values, whClause, whArgs);
        db.close();
    }

    /**
     * Returns the local id of the first turtle matching both the collection and the uid, or 0 when
     * none matches, which no autoincrement row id takes.
     */
    public synchronized long getTurtleId(long collectionLocalId, String uid) {
        String[] selectionArgs = {String.valueOf(collectionLocalId), uid};
        String selection = COL_COLLECTION_LOCAL_ID + " = ? and " + COL_CONTENT_UID + " = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_TURTLES + " where " + selection, selectionArgs);
        long id = 0;
        if (c.moveToFirst()) {
            id = c.getLong(c.getColumnIndex(COL_ID));
        }
        c.close();
        return id;
    }

    /**
     * Returns null when the collection holds no turtle with this web id.
     */
    public synchronized Turtle getTurtleByWebId(long collectionLocalId, long webId) {
        String[] selectionArgs = {String.valueOf(collectionLocalId), String.valueOf(webId)};
        String selection = COL_COLLECTION_LOCAL_ID + " = ? and " + COL_WEB_ID + " = ?";

        return getTurtleBy("select * from " + TABLE_TURTLES + " where " + selection, selectionArgs);
    }

    /**
     * Both the collection and the row id must match, so a turtle filed under another collection
     * gives null.
     */
    public synchronized Turtle getTurtleByLocalId(long collectionLocalId, long localId) {
        String[] selectionArgs = {String.valueOf(collectionLocalId), String.valueOf(localId)};
        String selection = COL_COLLECTION_LOCAL_ID + " = ? and " + COL_ID + " = ?";

        return getTurtleBy("select * from " + TABLE_TURTLES + " where " + selection, selectionArgs);
    }

    /**
     * Maps only the first row of the result; further matches are ignored, and no match gives null.
     */
    private synchronized Turtle getTurtleBy(String query, String[] wh) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(query, wh);
        Turtle turtle = null;
        if (c.moveToFirst()) {
            turtle = getTurtleFrom(c);
        }
        c.close();
        db.close();
        return turtle;
    }

    /**
     * collectionLocalId is set before getTurtleValues so the inserted row is filed under the given
     * collection; COL_ID is removed so SQLite assigns the id.
     */
    public synchronized void addTurtleToCollection(long collectionLocalId, String uid) {
        Turtle turtle = MudApi.constructTurtle(0, uid);
        turtle.setCollectionLocalId(collectionLocalId);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = getTurtleValues(turtle);
        values.remove(COL_ID);
        db.insert(TABLE_TURTLES, null, values);
        db.close();
    }

    /**
     * Deletes every row matching both the collection and the uid, so duplicates added twice are
     * all removed.
     */
    public synchronized void removeTurtleFromCollection(long colId, String uid) {
        String whClause = COL_COLLECTION_LOCAL_ID + " = ? and " + COL_CONTENT_UID + " = ?";
        String[] whArgs = {String.valueOf(colId), uid};
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_TURTLES, whClause, whArgs);
        db.close();
    }

    /**
     * Names carry no unique constraint in the schema, so limit 1 picks one of several same-named
     * collections.
     */
    public synchronized BoolCollection getFirstCollectionByName(String name) {
        String[] selectionArgs = {name};
        String selection = COL_NAME + " = ?";
        return getCollectionBy("select * from " + TABLE_COLLECTIONS + " where " + selection + " limit 1", selectionArgs);
    }

    /**
     * getCollectionBy keeps only the first row if several collections share a web id; no match
     * gives null.
     */
    public synchronized BoolCollection getCollectionByWebId(long colId) {
        String[] selectionArgs = {String.valueOf(colId)};
        String selection = COL_WEB_ID + " = ?";
        return getCollectionBy("select * from " + TABLE_COLLECTIONS + " where " + selection, selectionArgs);
    }

    private synchronized BoolCollection getCollectionBy(String query, String[] where) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(query, where);
        BoolCollection col = null;
        if (c.moveToFirst()) {
            col = getCollectionFrom(c);
        }
        c.close();
        db.close();
        return col;
    }

    /**
     * Filters on the collectionId column, unlike getTurtlesByCollectionLocalId, which filters on
     * collectionLocalId.
     */
    public synchronized List<Turtle> getTurtlesByCollectionId(long colId) {
        String[] selectionArgs = {String.valueOf(colId)};
        String selection = COL_COLLECTION_ID + " = ?";
        return getTurtlesBy("select * from " + TABLE_TURTLES + " where " + selection, selectionArgs);
    }

    public synchronized List<Turtle> getTurtlesByCollectionLocalId(long colId) {
        String[] selectionArgs = {String.valueOf(colId)};
        String selection = COL_COLLECTION_LOCAL_ID + " = ?";
        return getTurtlesBy("select * from " + TABLE_TURTLES + " where " + selection, selectionArgs);
    }

    /**
     * Returns an empty list, not null, when nothing matches; the rows come in cursor order.
     */
    private synchronized List<Turtle> getTurtlesBy(String query, String[] selectionArgs) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(query, selectionArgs);
        List<Turtle> turtles = new ArrayList<Turtle>();
        if (c.moveToFirst()) {
            do {
                Turtle turtle = getTurtleFrom(c);
                turtles.add(turtle);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return turtles;
    }

    /**
     * Returns every collections row, or an empty list when the table is empty.
     */
    public synchronized List<BoolCollection> getCollections() {
        List<BoolCollection> list = new ArrayList<BoolCollection>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_COLLECTIONS, null);
        if (c.moveToFirst()) {
            do {
                BoolCollection col = getCollectionFrom(c);
                list.add(col);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Gathers only the contentUid column of each turtle in the collection, with duplicates kept.
     */
    public synchronized List<String> getContentUids(long collectionLocalId) {
        List<String> uids = new ArrayList<String>();
        String[] selectionArgs = {String.valueOf(collectionLocalId)};
        String selection = COL_COLLECTION_LOCAL_ID + " = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_TURTLES + " where " + selection, selectionArgs);
        if (c.moveToFirst()) {
            do {
                String uid = c.getString(c.getColumnIndex(COL_CONTENT_UID));
                uids.add(uid);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return uids;
    }

    /**
     * The connection is left open, since the caller owns it. SQLite returns 0 here when this
     * connection has made no insert yet.
     */
    public synchronized long getLastInsertedId(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
        long id = 0;
        if (cursor.moveToFirst()) {
            id = cursor.getLong(0); // the query returns a single column
        }
        cursor.close();
        return id;
    }

    /**
     * Expects a select * cursor positioned on a turtles row. Because it calls getInstance, it
     * throws a RuntimeException if initInstance has not run.
     */
    public static Turtle getTurtleFrom(Cursor c) {
        long collectionId = c.getLong(c.getColumnIndex(COL_COLLECTION_ID));
        int colIndex = c.getColumnIndex(COL_COLLECTION_LOCAL_ID);
        if (UserCollections.getInstance().logEnabled)
            Log.d(TAG, "collectionLocalIdIndex : " + colIndex);
        long collectionLocalId = c.getLong(colIndex);
        int webColIndex = c.getColumnIndex(COL_WEB_ID);
        if (UserCollections.getInstance().logEnabled)
            Log.d(TAG, "webColIndex : " + webColIndex);
        long webId = c.getLong(webColIndex);
        if (UserCollections.getInstance().logEnabled)
            Log.d(TAG, "webId#1 : " + webId);
        long created = c.getLong(c.getColumnIndex(COL_CREATED));
        long id = c.getLong(c.getColumnIndex(COL_ID));
        int props = c.getInt(c.getColumnIndex(COL_PROPS));
        String uid = c.getString(c.getColumnIndex(COL_CONTENT_UID));
        // turtle.id is the field getTurtleValues writes back to the webId column, so the web id
        // read here makes the round trip.
        Turtle turtle = new Turtle(collectionId, webId, uid, created);
        if (UserCollections.getInstance().logEnabled)
            Log.d(TAG, "webId#2 : " + turtle.id);
        // The local id, collection local id, props and modified time are set after construction,
        // since the constructor takes only collectionId, webId, uid and created.
        turtle.setLocalId(id);
        turtle.setCollectionLocalId(collectionLocalId);
        turtle.setProps(props);
        turtle.setModified(c.getLong(c.getColumnIndex(COL_MODIFIED)));
        return turtle;
    }

    /**
     * Expects a select * cursor on a collections row. webId and created go into the header, while
     * name and description go into the BoolCollection itself.
     */
    public static BoolCollection getCollectionFrom(Cursor c) {
        long webId = c.getLong(c.getColumnIndex(COL_WEB_ID));
        long created = c.getLong(c.getColumnIndex(COL_CREATED));
        long id = c.getLong(c.getColumnIndex(COL_ID));
        int props = c.getInt(c.getColumnIndex(COL_PROPS));
        BoolCollectionHeader colHeader = new BoolCollectionHeader(webId, created);
        colHeader.setProps(props);
        colHeader.setModified(c.getLong(c.getColumnIndex(COL_MODIFIED)));
        String name = c.getString(c.getColumnIndex(COL_NAME));
        String description = c.getString(c.getColumnIndex(COL_DESCRIPTION));
        BoolCollection col = new BoolCollection(colHeader, name, description);
        col.setLocalId(id);
        return col;
    }

    /**
     * Includes COL_ID, which insert callers remove and update callers keep. header.collectionId is
     * stored in the webId column, which getCollectionFrom reads back into the header.
     */
    public static ContentValues getCollectionValues(BoolCollection col) {
        ContentValues values = new ContentValues();
        values.put(COL_ID, col.getLocalId());
        values.put(COL_WEB_ID, col.header.collectionId);
        values.put(COL_NAME, col.getName());
        values.put(COL_DESCRIPTION, col.getDescription());
        values.put(COL_CREATED, col.header.created);
        values.put(COL_MODIFIED, col.header.getModified());
        values.put(COL_PROPS, col.header.getProps());
        return values;
    }

    /**
     * Includes COL_ID, which addTurtlePair and addTurtleToCollection remove before inserting,
     * while updateTurtle keeps it.
     */
    public static ContentValues getTurtleValues(Turtle turtle) {
        ContentValues values = new ContentValues();
        values.put(COL_ID, turtle.getLocalId());
        values.put(COL_WEB_ID, turtle.id);
        values.put(COL_COLLECTION_ID, turtle.collectionId);
        values.put(COL_COLLECTION_LOCAL_ID, turtle.getCollectionLocalId());
        values.put(COL_CONTENT_UID, turtle.contentUid);
        values.put(COL_CREATED, turtle.created);
        values.put(COL_MODIFIED, turtle.getModified());
        values.put(COL_PROPS, turtle.getProps());
        return values;
    }

    /**
     * Only the first call creates the helper; later calls, even with another Context, leave the
     * existing instance in place.
     */
    public static void initInstance(Context context) {
        if (instance == null) {
            instance = new UserCollections(context);
        }
    }

    /**
     * Throws instead of returning null, so any use before initInstance fails at once.
     */
    public static UserCollections getInstance() {
        if (instance == null) {
            throw new RuntimeException("UserCollections not initialized, initialize it Application onCreate() method");
        }
        return instance;
    }

    public UserCollections(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public void enableLog() {
        logEnabled = true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Uses the same collections definition as onUpgrade, so fresh and upgraded databases get
        // one schema.
        createCollectionsTable(db);
        String turtlesQuery = "create table if not exists turtles(id integer not null primary key autoincrement," +
                "collectionId integer,collectionLocalId integer,webId integer,contentUid text," +
                "created integer,modified integer,props integer default 0)";
        db.execSQL(turtlesQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled; any other version pair leaves the tables
        // untouched.
        if (oldVersion == 1 && newVersion == 2) {
            // The rename must come first: createCollectionsTable uses if not exists and would do
            // nothing while the old table still held the name collections.
            String renameQuery = "alter table collections rename to collections_1";
            db.execSQL(renameQuery);
            createCollectionsTable(db);
            // The old status column is copied into props, and ids are copied as they are, so
            // existing collection row ids stay the same.
            String dataMigration = "insert into collections(id, webId, name, description, created, modified, props) " +
                    "select id, webId, name, description, created, modified, status from collections_1";
            db.execSQL(dataMigration);
            String dropQuery = "drop table collections_1";
            db.execSQL(dropQuery);

            // Existing turtle rows get props 0 from the column default.
            String alterQuery = "alter table turtles add column props integer default 0";
            db.execSQL(alterQuery);
        }
    }

    /**
     * Shared by onCreate and onUpgrade so both paths build the same collections columns.
     */
    private void createCollectionsTable(SQLiteDatabase db) {
        String query = "create table if not exists collections(id integer not null primary key autoincrement,"
                + "webId integer,name text,description text,created integer,modified integer,props integer default 0)";
        db.execSQL(query);
    }
}
