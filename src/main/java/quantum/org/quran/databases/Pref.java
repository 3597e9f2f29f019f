/*
 * Stores app settings as string key-value rows in a Room table and keeps each loaded row in a
 * HashMap for the life of the process. The static helpers parse the stored strings into font size,
 * font ratio and last selected surah, passing their own defaults. They all go through getInstance,
 * so initInstance must run first. Reading a key that has no row inserts one holding the default.
 * Writes change the cached object and the row whose key name matches.
 */
package quantum.org.quran.databases;

import android.content.Context;

import androidx.room.ColumnInfo;
import androidx.room.Dao;
import androidx.room.Database;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.Update;

import java.util.HashMap;

public class Pref {

    private final Db db;
    /**
     * Entries are never removed from this map, so writes must go through updatePref to keep the
     * map and the table in step.
     */
    private final HashMap<String, PrefValue> hashMap;
    private static Pref instance;

    public static void initInstance(Context context) {
        if (instance == null) {
            instance = new Pref(context);
        }
    }

    public static Pref getInstance() {
        return instance;
    }

    private final static float maxFontSize = 30;
    private final static float minFontSize = 9;
    /**
     * Each step changes the size by 0.2, so one increment from the default 19 stores 19.2.
     */
    private final static float fontSizeInterval = .2f;

    public static float getFontSize() {
        return Float.parseFloat(getValue(KEY_CONTENT_FONT_SIZE, DEFAULT_FONT_SIZE));
    }

    public static void setFontSize(float fontSize) {
        getInstance().updatePref(KEY_CONTENT_FONT_SIZE, String.valueOf(fontSize));
    }

    public static void incrementFontSize() {
        // The bound is checked before the step is added, so a size just under 30, such as 29.9,
        // ends at about 30.1. Float addition can also drift away from exact tenths.
        if (getFontSize() < maxFontSize) setFontSize(getFontSize() + fontSizeInterval);
    }

    public static void decrementFontSize() {
        if (getFontSize() > minFontSize) setFontSize(getFontSize() - fontSizeInterval);
    }

    public static float getFontRatio() {
        return Float.parseFloat(getValue(KEY_CONTENT_FONT_RATIO, DEFAULT_FONT_RATIO));
    }

    public static void setFontRatio(float fontRatio) {
        getInstance().updatePref(KEY_CONTENT_FONT_RATIO, String.valueOf(fontRatio));
    }

    public static int getLastSelectedSurah() {
        return Integer.parseInt(getValue(KEY_LAST_SELECTED_SURAH, DEFAULT_LAST_SELECTED_SURAH));
    }

    public static void setLastSelectedSurah(int position) {
        getInstance().updatePref(KEY_LAST_SELECTED_SURAH, String.valueOf(position));
    }

    /**
     * Returns the cached or stored string; a missing key is first inserted holding defVal.
     */
    public static String getValue(String KEY, String defVal) {
        return getInstance().getPref(KEY, defVal).value;
    }

    // <----------------------------- Object ----------------------------->

    private Pref(Context context) {
        // Main-thread queries are allowed because every accessor here calls the DAO synchronously.
        db = Room.databaseBuilder(context, Db.class, DB_NAME).allowMainThreadQueries().build();
        hashMap = new HashMap<>();
    }

    public void updatePref(String key, String value) {
        // The new value doubles as the default, so a missing key is first inserted with it. The row
        // is updated by key, because a row inserted here keeps id 0 in the cached object.
        PrefValue prefValue = getPref(key, value);
        prefValue.value = value;
        db.getPrefDao().update(key, value);
    }

    /**
     * Checks the map first, then the table, and inserts a row holding defaultValue only when both
     * miss. The resulting object is cached, so a different default passed later for the same key
     * has no effect.
     */
    public PrefValue getPref(String key, String defaultValue) {
        PrefValue prefValue = hashMap.get(key);

        if (prefValue == null) {
            prefValue = db.getPrefDao().getPref(key);

            if (prefValue == null) {
                prefValue = new PrefValue();
                prefValue.key_name = key;
                prefValue.value = defaultValue;
                db.getPrefDao().insert(prefValue);
            }

            hashMap.put(key, prefValue);
        }

        return prefValue;
    }

    @Dao
    public interface PrefDao {
        /**
         * REPLACE acts on primary-key clashes only. key_name has no unique index, so this does not
         * merge rows that share a key.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(PrefValue... prefValues);

        @Update
        void update(PrefValue prefValue);

        /**
         * Changes every row with that key name, and changes nothing when no row has it.
         */
        @Query("update prefs set value = :value where key_name = :key")
        void update(String key, String value);

        /**
         * When several rows share a key, the DAO builds its result from the first row returned.
         */
        @Query("select * from prefs where key_name = :keyName")
        PrefValue getPref(String keyName);
    }

    @Entity(tableName = Db.TableName.PREFERENCE)
    public static class PrefValue {
        /**
         * An id of 0 means the row has none yet; the insert statement turns 0 into NULL, so SQLite
         * chooses the id.
         */
        @PrimaryKey(autoGenerate = true)
        public int id;

        @ColumnInfo
        public String key_name;

        @ColumnInfo
        public String value;
    }

    /**
     * Version 1 with no migrations given; when the database opens, its schema is checked against
     * this entity.
     */
    @Database(entities = {PrefValue.class}, version = 1, exportSchema = false)
    public abstract static class Db extends RoomDatabase {
        public abstract PrefDao getPrefDao();

        public interface TableName {
            String PREFERENCE = "prefs";
        }
    }

    public static final String KEY_CONTENT_FONT_SIZE = "content_font_size";
    public static final String KEY_CONTENT_FONT_RATIO = "content_font_ratio";
    public static final String KEY_LAST_SELECTED_SURAH = "last_selected_surah";

    public static final String DEFAULT_FONT_SIZE = "19";
    public static final String DEFAULT_FONT_RATIO = "5";
    public static final String DEFAULT_LAST_SELECTED_SURAH = "0";

    // other constants
    private static final String DB_NAME = "prefs.sqlite";
}
