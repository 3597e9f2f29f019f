/*
 * Reads surahs and ayats from the content SQLite database, whose tables come from the bundled
 * asset database that DbTransferHelper copies into place. Public queries build SQL over the table
 * and column constants and pass it to private helpers. These helpers run the query, turn each row
 * into a model with fromCursor and close the cursor; some also close the database, which the
 * helper reopens on the next call. Every query method is synchronized on the instance, so calls on
 * one ContentDB run one at a time. When upgrading from a version at or below
 * LAST_CENTRAL_DB_VERSION, onUpgrade first moves user data kept in the content tables into the
 * separate note, collection, audio and reading-position stores, then drops the tables.
 */
package quantum.org.quran.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import bd.org.qm.qmud_client.management.CollectionDefaults;
import bd.org.qm.qmud_client.management.UserCollections;
import bd.org.qm.qmud_client.management.UserNotes;
import bd.org.qm.qmud_client.models.BoolCollection;
import bd.org.qm.qmud_client.models.MudNote;
import bd.org.qm.qmud_client.models.NoteHeader;

import com.splunk.mint.Mint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.libs.StringUtils;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.AyatIdNum;
import quantum.org.quran.models.Surah;

public class ContentDB extends SQLiteOpenHelper {

    /**
     * Highest old schema version whose tables still carry user data. onUpgrade runs the transfer
     * only when the old version is at or below it, e.g. an install at 22 moving to 24 transfers,
     * while one at 23 does not.
     */
    public static final int LAST_CENTRAL_DB_VERSION = 22;

    /**
     * Passed to SQLiteOpenHelper and also written as user_version into a freshly copied asset file
     * by DbTransferHelper. Because the two match, opening the copied file triggers neither
     * onCreate nor onUpgrade.
     */
    public static final int DB_VERSION = 24;

    /**
     * DbTransferHelper resolves the same name with getDatabasePath, so the file it overwrites is
     * the one this helper opens.
     */
    public static final String DB_NAME = "_db_name_content";
    private static final String TAG = "ContentDB";

    public static final String TABLE_AYATS = "_table_ayats";
    public static final String TABLE_SURAH = "_table_surah";

    public static final String TABLE_FTS_AYATS = "_table_ayats_fts";


    public static final String DBC_SURAH_INDEX_NUMBER = "_surah_index_number";

    public static final String DBC_SURAH_NAME_BN = "_surah_name_bn";


    public static final String DBC_SURAH_TOTAL_RUKU = "_surah_total_ruku";
    public static final String DBC_SURAH_TOTAL_AYAT = "_surah_total_ayat";
    public static final String DBC_SURAH_PARA_NUMBER = "_surah_para_number";
    public static final String DBC_SURAH_PDF = "_surah_pdf";
    public static final String DBC_SURAH_MIX_AUDIO = "_surah_mix_audio";
    public static final String DBC_SURAH_SURA_TYPE = "_surah_type";
    public static final String DBC_AYAT_SISDER_AYAT = "_sisder_ayat";
    public static final String DBC_AYAT_TAGS = "_ayat_tags";

    public static final String DBC_AYAT_BANGLA_DES = "_ayat_bangla_description";
    public static final String DBC_AYAT_ARABIC_DES = "_ayat_arabic_description";
    public static final String DBC_AYAT_BANGLA_START_TIME = "_ayat_bangla_start_time";
    public static final String DBC_AYAT_BANGLA_END_TIME = "_ayat_bangla_end_time";
    public static final String DBC_AYAT_ARABIC_START_TIME = "_ayat_arabic_start_time";
    public static final String DBC_AYAT_ARABIC_END_TIME = "_ayat_arabic_end_time";
    public static final String DBC_AYAT_NUMBER_START = "_ayat_number_start";
    public static final String DBC_AYAT_NUMBER_END = "_ayat_number_end";
    public static final String DBC_AYAT_NOTES = "_ayat_notes";
    public static final String DBC_AYAT_NOTES_CREATED = "_ayat_notes_created";
    public static final String DBC_AYAT_NOTES_UPDATED = "_ayat_notes_updated";
    public static final String DBC_AYAT_SURAH_INDEX_NUMBER = "_ayat_surah_index_number";
    public static final String DBC_AYAT_SURAH_NAME = "ayat_surah_name";


    public ContentDB(Context context) {
        // Keeps only the application context, so a helper built from an activity does not hold
        // that activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * Binds the index as a string argument and returns null when no row matches. Unlike
     * getAyatsFrom, it leaves the database open.
     */
    public synchronized Surah getSurah(final int surah_index_number) {
        final SQLiteDatabase database = getReadableDatabase();
        final Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_SURAH
                + " WHERE " + DBC_SURAH_INDEX_NUMBER + " = ?", new String[]{String
                .valueOf(surah_index_number)});
        Surah surah = null;
        if (cursor.moveToFirst()) {
            surah = Surah.fromCursor(cursor);
        }
        cursor.close();
        return surah;
    }


    /**
     * A query that matches no row gives an empty array. The database is closed afterwards, and the
     * helper reopens it on the next call.
     */
    private synchronized Ayat[] getAyatsFrom(String query, String[] selectedArgs) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, selectedArgs);
        // The array is sized from getCount, so the loop fills it exactly as moveToNext walks every
        // row.
        Ayat[] ayats = new Ayat[cursor.getCount()];
        int i = 0;

        while (cursor.moveToNext()) {
            ayats[i] = Ayat.fromCursor(cursor);
            i++;
        }
        cursor.close();
        database.close();
        return ayats;
    }


    /**
     * Opens the readable database and delegates to the overload below; the database is not closed
     * here.
     */
    private synchronized List<Ayat> getAyatListFrom(String query, String[] selectedArgs) {
        return getAyatListFrom(getReadableDatabase(), query, selectedArgs);
    }

    /**
     * If rawQuery throws a RuntimeException, e.g. for a missing table, the exception is printed
     * and an empty list is returned. Exceptions thrown while converting rows are not caught here.
     */
    private synchronized List<Ayat> getAyatListFrom(SQLiteDatabase db, String query, String[] selectedArgs) {
        Cursor cursor;
        List<Ayat> ayatList = new ArrayList<>();
        try {
            cursor = db.rawQuery(query, selectedArgs);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return ayatList;
        }

        if (cursor.moveToFirst()) {
            do {
                Ayat ayat = Ayat.fromCursor(cursor);
                ayatList.add(ayat);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ayatList;
    }

    /**
     * Opens the database, delegates to the cursor-reading overload, then closes the database.
     */
    private synchronized int[] getAyatIdNumArrayFrom(String query, String[] selectionArgs) {
        SQLiteDatabase db = getReadableDatabase();
        int[] array = getAyatIdNumArrayFrom(db, query, selectionArgs);
        db.close();
        return array;
    }

    /**
     * Turns each row into one int id from its surah index and start ayat number via
     * AyatIdNum.getIdNum. The result follows the query's row order, since no ORDER BY is added.
     */
    private synchronized int[] getAyatIdNumArrayFrom(SQLiteDatabase db, String query, String[] selectionArgs) {
        Cursor cursor = db.rawQuery(query, selectionArgs);
        int idNums[] = new int[cursor.getCount()];
        if (cursor.moveToFirst()) {
            int i = 0;
            // Column positions are looked up once, since every row of the cursor has the same
            // columns.
            int surahIndexColumn = cursor.getColumnIndex(DBC_AYAT_SURAH_INDEX_NUMBER);
            int startAyatNumberColumn = cursor.getColumnIndex(DBC_AYAT_NUMBER_START);
            do {
                String surahIndexString = cursor.getString(surahIndexColumn);
                String startAyatString = cursor.getString(startAyatNumberColumn);
                // An empty start number is replaced by "0" before the id is built.
                startAyatString = (StringUtils.isEmpty(startAyatString) ? "0" : startAyatString);
                idNums[i] = AyatIdNum.getIdNum(surahIndexString, startAyatString);
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return idNums;
    }


    /**
     * Exact match on surah and start number; only the first matching row is returned, and null
     * when none matches.
     */
    public synchronized Ayat getAyat(final String surah_index_num,
                                     String ayat_start_number) {
        final String query = "SELECT * FROM " + TABLE_AYATS + " WHERE "
                + DBC_AYAT_SURAH_INDEX_NUMBER + " = ? AND "
                + DBC_AYAT_NUMBER_START + " = ?";
        Log.d(TAG, query);

        Ayat[] ayats = getAyatsFrom(query, new String[]{
                String.valueOf(surah_index_num), String.valueOf(ayat_start_number)});
        return ayats.length == 0 ? null : ayats[0];
    }

    /**
     * Finds the ayat row whose start–end range covers the number, e.g. "5" matches a row with
     * start 3 and end 7. Both values are formatted into the SQL text, and ayatNumber must parse as
     * an int or Integer.parseInt throws NumberFormatException.
     */
    public synchronized Ayat getExactAyat(String surahNum, String ayatNumber) {
        String query = String.format("select * from %s where"
                        + " %s = %s and"
                        + " %s <= %s and"
                        + " %s >= %s",
                TABLE_AYATS,
                DBC_AYAT_SURAH_INDEX_NUMBER, surahNum,
                DBC_AYAT_NUMBER_START, ayatNumber,
                DBC_AYAT_NUMBER_END, ayatNumber
        );

        Log.d(TAG, query);
        Ayat[] ayats = getAyatsFrom(query, null);


        Ayat ayat = null;
        int ayatNum = Integer.parseInt(ayatNumber);
        // Repeats the range test in Java on the parsed identifier numbers; the first row that
        // passes is taken.
        for (Ayat a : ayats) {
            if (a.identifier.startAyatNumber <= ayatNum && a.identifier.endAyatNumber >= ayatNum) {
                ayat = a;
                break;
            }
        }
        // If no row passes the numeric check, the first row of the same query is used. With no row
        // at all the result is null.
        if (ayat == null && ayats.length > 0) {
            ayats = getAyatsFrom(query, null);
            ayat = ayats[0];
        }
        return ayat;
    }


    public synchronized Ayat getRandomAyat() {
        // An empty ayat table gives null.
        final String query = "SELECT * FROM " + TABLE_AYATS
                + " ORDER BY RANDOM()" + " LIMIT 1";
        Ayat[] ayats = getAyatsFrom(query, null);
        return ayats.length == 0 ? null : ayats[0];
    }


    /**
     * Returns an empty list when the database cannot be opened or has no surah rows.
     * DbTransferHelper.checkForUpgrade treats that empty result as the signal to copy the asset
     * database.
     */
    public synchronized List<Surah> getAllSurah() {
        return getListOfSurah();
    }

    /**
     * Returns one id per ayat row of the surah, or an empty array when the surah has none.
     */
    public synchronized int[] getAyatIdNums(int surahIndexNumber) {
        final String query = "SELECT * FROM " + TABLE_AYATS + " WHERE " + DBC_AYAT_SURAH_INDEX_NUMBER + " = ?";
        return getAyatIdNumArrayFrom(query, new String[]{String.valueOf(surahIndexNumber)});
    }


    public synchronized List<Ayat> getAyatList(int surah_index_number) {
        return getAyatList(String.valueOf(surah_index_number));
    }

    public synchronized List<Ayat> getAyatList(final String surah_index_number) {
        String query = "SELECT * FROM " + TABLE_AYATS + " WHERE "
                + DBC_AYAT_SURAH_INDEX_NUMBER + " = ?";
        return getAyatListFrom(query, new String[]{surah_index_number});
    }

    /**
     * A SQLiteException on opening is printed, logged through Mint, and turned into an empty list.
     * On success the database is closed after the rows are read.
     */
    private synchronized List<Surah> getListOfSurah() {
        ArrayList<Surah> surahList = new ArrayList<>();
        SQLiteDatabase db;
        try {
            db = getReadableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
            Mint.logException(e);
            return surahList;
        }
        List<Surah> list = getListOfSurah(db);
        db.close();
        return list;
    }

    private synchronized List<Surah> getListOfSurah(SQLiteDatabase db) {
        List<Surah> list = new ArrayList<>();
        final String query = "SELECT * FROM " + TABLE_SURAH;
        final Cursor cursor = db.rawQuery(query, null);
        // On an empty cursor moveToFirst leaves it after the last row, so the loop does not run.
        // This happens on the placeholder table onCreate makes, which has no rows.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final Surah surah = Surah.fromCursor(cursor);
            list.add(surah);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Runs only when the file has no schema version yet (user_version 0), which is the state
     * before DbTransferHelper stamps a copied file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Placeholder table; the real content is copied in from the bundled asset database
        db.execSQL("create table if not exists _table_surah(dummy text)");
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The transfer has to run before the drops, because it reads old columns (_ayat_fav,
        // _ayat_notes, _surah_file_location, _surah_custom_last_read) from the tables about to be
        // removed.
        if (oldVersion <= LAST_CENTRAL_DB_VERSION) {
            transferUserDataFromCentralDbToDiscreteOnes(db);
        }

        db.execSQL("DROP TABLE IF EXISTS _table_surah");
        db.execSQL("DROP TABLE IF EXISTS _table_ayats");
        db.execSQL("DROP TABLE IF EXISTS _table_ayats_fts");
        // After the drops only the empty placeholder table exists, so getAllSurah returns nothing
        // and the next checkForUpgrade copies the asset database in again.
        onCreate(db);
    }


    /**
     * Makes four passes over the old tables, each with its own cursor: bookmarks, notes, audio
     * file paths and reading positions. Each pass writes into a store outside this database.
     */
    private void transferUserDataFromCentralDbToDiscreteOnes(SQLiteDatabase db) {

        // bookmarks
        String sql = "select * from _table_ayats where _ayat_fav = '1'";
        Cursor c = db.rawQuery(sql, null);
        // Each bookmarked ayat is added to the default favorite collection under a uid built from
        // its surah index and start ayat number.
        BoolCollection bookmark = CollectionDefaults.getFavorite();
        if (c.moveToFirst()) {
            do {
                String surahIndex = c.getString(c.getColumnIndex(DBC_AYAT_SURAH_INDEX_NUMBER));
                String ayatNumber = c.getString(c.getColumnIndex(DBC_AYAT_NUMBER_START));
                String ayatUid = AlQuranApplication.constructAyatUid(surahIndex, ayatNumber);
                UserCollections.getInstance().addTurtleToCollection(bookmark.getLocalId(), ayatUid);
            } while (c.moveToNext());
        }
        c.close();


        // notes
        sql = "select * from _table_ayats where not _ayat_notes = ''";
        c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                String surahIndex = c.getString(c.getColumnIndex(DBC_AYAT_SURAH_INDEX_NUMBER));
                String ayatNumber = c.getString(c.getColumnIndex(DBC_AYAT_NUMBER_START));
                String ayatUid = AlQuranApplication.constructAyatUid(surahIndex, ayatNumber);
                String noteContent = c.getString(c.getColumnIndex(DBC_AYAT_NOTES));

                long noteCreated = c.getLong(c.getColumnIndex(DBC_AYAT_NOTES_CREATED));
                long noteModified = c.getLong(c.getColumnIndex(DBC_AYAT_NOTES_UPDATED));

                // The header takes the note's original creation time, and the modified time is set
                // afterwards from the old updated column, so both old timestamps carry over.
                NoteHeader header = new NoteHeader(0L, noteCreated);
                MudNote note = new MudNote(header, ayatUid, 1);
                note.setContent(noteContent);
                note.header.setModified(noteModified);
                UserNotes.getInstance().addNote(note);
            } while (c.moveToNext());
        }
        c.close();


        // audio
        sql = "select * from _table_surah where not _surah_file_location = ''";
        c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                int surahNumber = c.getInt(c.getColumnIndex(DBC_SURAH_INDEX_NUMBER));
                String filePath = c.getString(c.getColumnIndex("_surah_file_location"));
                // The file name is the last path component, e.g. "/a/b/001.mp3" gives "001.mp3". A
                // surah that already has an audio entry is updated rather than inserted twice.
                File file = new File(filePath);
                String fileName = file.getName();
                String surahUid = AlQuranApplication.constructSurahUid(surahNumber);
                if (AudioDatabase.getInstance().hasAudio(surahUid)) {
                    AudioDatabase.getInstance().update(surahUid, fileName, filePath);

                } else {
                    AudioDatabase.getInstance().insert(surahUid, fileName, filePath);
                }


            } while (c.moveToNext());
        }
        c.close();

        // reading position
        sql = "select * from _table_surah where not _surah_custom_last_read = ''";
        c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                int surahNumber = c.getInt(c.getColumnIndex(DBC_SURAH_INDEX_NUMBER));
                int lastRead = c.getInt(c.getColumnIndex("_surah_custom_last_read"));
                // Each surah with a stored last-read value gets that value as its position in
                // ReadingPositionDb.
                ReadingPositionDb.getInstance().setPosition(surahNumber, lastRead);
            } while (c.moveToNext());
        }
        c.close();
    }


}
