/*
 * Reads the word list from the words database as pairs of a comma-split word list and a letter.
 * The tables come from the asset file that WordDbHelper copies over this database path; onCreate
 * and onUpgrade do nothing, so the tables exist only once that copy is in place.
 */
package quantum.org.quran.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quantum.org.quran.models.AppendixUnit;

public class WordsDb extends SQLiteOpenHelper {
    public WordsDb(Context context) {
        super(context, WordDbHelper.DB_NAME, null, WordDbHelper.DB_VERSION);

    }

    public List<AppendixUnit> getWordsList() {
        List<AppendixUnit> units = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from words", null);
        if (cursor.moveToFirst()) {
            int indexOfWords = cursor.getColumnIndex("words");
            int indexOfLetter = cursor.getColumnIndex("letter");
            do {
                String words = cursor.getString(indexOfWords);
                String letter = cursor.getString(indexOfLetter);
                // The words column is split on commas, so "a,b,c" gives three entries; spaces
                // around them are not trimmed.
                units.add(new AppendixUnit(Arrays.asList(words.split(",")), letter));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return units;
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
