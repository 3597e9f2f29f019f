/*
 * Keeps MudNote records in a single SQLite table, notes, behind one shared helper that
 * initInstance creates and getInstance returns. getValues turns a note into a row, and getFrom
 * turns a select * row back into a note, so every query here selects all columns. Each note
 * carries the row id as its local note id, which addNote sets from the insert and getFrom sets on
 * read; removeNote and updateNote then match rows by that id. Deletion only changes the status
 * column, so removed rows stay in the table.
 */
package bd.org.qm.qmud_client.management;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bd.org.qm.qmud_client.MudApi;
import bd.org.qm.qmud_client.models.MudNote;
import bd.org.qm.qmud_client.models.NoteHeader;

import java.util.ArrayList;
import java.util.List;

public class UserNotes extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "notes";

    public static final String COL_NOTE_ID = "id";
    public static final String COL_NOTE_WEB_ID = "webId";
    public static final String COL_NOTE_UID = "uid";
    public static final String COL_CREATED = "created";
    public static final String COL_MODIFIED = "modified";
    public static final String COL_CONTENT = "content";
    public static final String COL_STATUS = "status";

    private static final String DB_NAME = "user-notes.db";
    private static final String TAG = UserNotes.class.getSimpleName();
    /**
     * Any version change sends existing databases through onUpgrade, which discards all stored
     * notes.
     */
    private static final int DB_VERSION = 1;
    private static UserNotes instance;

    /**
     * Only the first call creates the helper; later calls keep the existing one.
     */
    public static void initInstance(Context context) {
        if (instance == null) {
            instance = new UserNotes(context);
        }
    }

    public static UserNotes getInstance() {
        if (instance == null) {
            throw new RuntimeException("UserNotes not initialized, initialize it Application onCreate() method");
        }
        return instance;
    }

    /**
     * Leaves out the id column, so an insert gets an autoincrement id and an update never touches
     * it. The note's props value is stored in the status column.
     */
    public static ContentValues getValues(MudNote note) {
        ContentValues values = new ContentValues();
        values.put(COL_NOTE_WEB_ID, note.header.noteId);
        values.put(COL_NOTE_UID, note.contentUid);
        values.put(COL_CREATED, note.header.created);
        values.put(COL_MODIFIED, note.header.getModified());
        values.put(COL_CONTENT, note.getContent());
        values.put(COL_STATUS, note.props);
        return values;
    }

    /**
     * The row id from insert (-1 if the insert fails) is narrowed to int and stored on the note as
     * its local id.
     */
    public synchronized void addNote(MudNote note) {
        SQLiteDatabase db = getWritableDatabase();
        note.setLocalNoteId((int) db.insert(TABLE_NAME, null, getValues(note)));
        db.close();
    }

    /**
     * Returns the first note with this web id, or null; soft-deleted notes are included.
     */
    public synchronized MudNote getByWebId(long webId) {
        String query = "select * from " + TABLE_NAME + " where " + COL_NOTE_WEB_ID + " = ?";
        String[] selectionArgs = {String.valueOf(webId)};
        return getBy(query, selectionArgs);
    }

    /**
     * Returns the first note with this uid, or null. Status is not filtered, so a soft-deleted
     * note is still found.
     */
    public synchronized MudNote getBy(String uid) {
        String query = "select * from " + TABLE_NAME + " where " + COL_NOTE_UID + " = ?";
        String[] selectionArgs = {uid};
        return getBy(query, selectionArgs);
    }

    private synchronized MudNote getBy(String query, String[] selectionArgs) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(query, selectionArgs);
        MudNote note = null;
        if (c.moveToFirst()) {
            note = getFrom(c);
        }
        c.close();
        db.close();
        return note;
    }

    /**
     * True for soft-deleted notes too, since getBy ignores status.
     */
    public synchronized boolean isNoteExits(String uid) {
        MudNote note = getBy(uid);
        return note != null;
    }

    /**
     * Returns an empty list, not null, when no note is active.
     */
    public synchronized List<MudNote> getActiveNotes() {
        List<MudNote> allNotes = new ArrayList<MudNote>();
        SQLiteDatabase db = getReadableDatabase();
        // status 1 marks an active note
        Cursor c = db.rawQuery("select * from " + TABLE_NAME + " where " + COL_STATUS +
                " = 1", null);
        if (c.moveToFirst()) {
            do {
                MudNote note = getFrom(c);
                allNotes.add(note);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return allNotes;
    }

    /**
     * Expects a select * row. The status is read as an int and narrowed to short for the MudNote
     * constructor.
     */
    private synchronized MudNote getFrom(Cursor c) {
        long webId = c.getLong(c.getColumnIndex(COL_NOTE_WEB_ID));
        long created = c.getLong(c.getColumnIndex(COL_CREATED));
        int status = c.getInt(c.getColumnIndex(COL_STATUS));
        String uid = c.getString(c.getColumnIndex(COL_NOTE_UID));
        NoteHeader header = new NoteHeader(webId, created);
        MudNote note = new MudNote(header, uid, (short) status);
        note.setContent(c.getString(c.getColumnIndex(COL_CONTENT)));
        note.setLocalNoteId(c.getInt(c.getColumnIndex(COL_NOTE_ID)));
        header.setModified(c.getLong(c.getColumnIndex(COL_MODIFIED)));
        return note;
    }

    /**
     * Matches on the note's local id, which addNote and the getters set.
     */
    public synchronized void removeNote(MudNote note) {
        String selection = COL_NOTE_ID + " = ?";
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // soft delete: status 0 hides the note from the active list
        values.put(COL_STATUS, MudApi.STATUS_CODE_DELETED);
        String[] selectionArgs = {String.valueOf(note.getLocalNoteId())};
        // The row stays in the table, so getBy and getByWebId still return it afterwards.
        db.update(TABLE_NAME, values, selection, selectionArgs);
        db.close();
    }

    /**
     * Rewrites every column except id, status included, so a note whose props is 1 becomes active
     * again after this update.
     */
    public synchronized void updateNote(MudNote note) {
        ContentValues values = getValues(note);
        values.remove(COL_NOTE_ID);
        SQLiteDatabase db = getWritableDatabase();
        String selection = COL_NOTE_ID + " = ?";
        String[] selectionArgs = {String.valueOf(note.getLocalNoteId())};
        db.update(TABLE_NAME, values, selection, selectionArgs);
        db.close();
    }

    public UserNotes(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "create table if not exists " + TABLE_NAME + "(id integer not null primary key autoincrement," +
                "webId integer,uid text,created integer,modified integer,content text,status integer)";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and recreates it empty through onCreate, so no notes carry over to the
        // new version.
        String query = "drop table if exists " + TABLE_NAME;
        db.execSQL(query);
        onCreate(db);
    }
}
