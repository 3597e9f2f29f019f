/*
 * Stores the chosen Bangla and Arabic font asset paths in a small Room table keyed by name, and
 * turns them into Typefaces loaded from the app's assets. initInstance must run before getInstance
 * returns anything but null. Every read and set goes through getItem, which inserts the default
 * path the first time a key is missing, so the later update statement finds a row to change. All
 * queries run on the calling thread, main thread included.
 */
package quantum.org.quran.controller;

import static androidx.room.OnConflictStrategy.REPLACE;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import androidx.room.Dao;
import androidx.room.Database;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.PrimaryKey;
import androidx.room.Query;
import androidx.room.Room;
import androidx.room.RoomDatabase;

public class FontManager {

    public static final String KEY_DEFINED_BANGLA_FONT = "defined_bangla_font";
    public static final String KEY_DEFINED_ARABIC_FONT = "defined_arabic_font";
    public static final String BANGLA_FONTS_ASSET_PATH = "fonts/bangla";
    public static final String ARABIC_FONTS_ASSET_PATH = "fonts/arabic";
    public static final String DEFAULT_BANGLA_TYPEFACE = BANGLA_FONTS_ASSET_PATH + "/kalpurush.ttf";
    public static final String DEFAULT_ARABIC_TYPEFACE = ARABIC_FONTS_ASSET_PATH + "/Al_Qalam_Kolkata_Qurani_font.ttf";

    private FontDefaultsDatabase database;
    private AssetManager manager;
    private static FontManager instance;
    private static final String FONT_DEFAULTS_DB_NAME = "font-defaults.sqlite";

    private static final String TAG = "FontManager";

    /**
     * Only the first call builds the manager; later calls are ignored, even those made with
     * another context.
     */
    public static void initInstance(Context context) {
        if(instance == null) {
            instance = new FontManager(context);
        }
    }

    public static FontManager getInstance() {
        return instance;
    }

    private FontManager(Context context) {
        manager = context.getAssets();
        // allowMainThreadQueries lets the getters below run on the UI thread; without it, Room
        // throws on main-thread access.
        database = Room.databaseBuilder(context, FontDefaultsDatabase.class, FONT_DEFAULTS_DB_NAME)
                .allowMainThreadQueries()
                .build();
    }

    /**
     * Builds a new Typeface from the asset on every call. A stored path that is absent from the
     * assets makes createFromAsset throw.
     */
    public Typeface getDefinedBanglaFont() { return Typeface.createFromAsset(manager, getDefinedBanglaFontAssetAbsPath()); }
    public String getDefinedBanglaFontAssetAbsPath() { return getItem(KEY_DEFINED_BANGLA_FONT, DEFAULT_BANGLA_TYPEFACE).value; }
    public void setDefinedBanglaFontAssetAbsPath(String value) {
        // getItem runs first so that a missing row is inserted with the default before the update.
        // Without that row, the update would match nothing and the new choice would be lost.
        FontDefault item = getItem(KEY_DEFINED_BANGLA_FONT, DEFAULT_BANGLA_TYPEFACE);
        item.value = value;
        database.getFontDefaultsDao().updateItems(item.key_name, item.value);
    }

    public Typeface getDefinedArabicFont() { return Typeface.createFromAsset(manager, getDefinedArabicFontAssetAbsPath()); }
    public String getDefinedArabicFontAssetAbsPath() { return getItem(KEY_DEFINED_ARABIC_FONT, DEFAULT_ARABIC_TYPEFACE).value; }
    public void setDefinedArabicFontAssetAbsPath(String value) {
        FontDefault item = getItem(KEY_DEFINED_ARABIC_FONT, DEFAULT_ARABIC_TYPEFACE);
        item.value = value;
        database.getFontDefaultsDao().updateItems(item.key_name, item.value);
    }

    public void updateValue(String key_name, String value) {
        // Passes the new value as the default as well, so a missing key is inserted already
        // holding it and the update then writes the same value again.
        FontDefault item = getItem(key_name, value);
        item.value = value;
        database.getFontDefaultsDao().updateItems(item.key_name, item.value);
    }

    public FontDefault getItem(String key_name, String defaultValue) {
        // A freshly built item keeps id 0, which makes the insert assign a new id.
        FontDefault item = database.getFontDefaultsDao().getItem(key_name);
        if(item == null) {
            item = new FontDefault();
            item.key_name = key_name;
            item.value = defaultValue;
            database.getFontDefaultsDao().insertItems(item);
        }
        return item;
    }

    @Entity(tableName = "font_defaults")
    public static class FontDefault {
        /**
         * key_name carries no unique constraint in the schema, so if several rows share a key,
         * getItem reads only the first one returned.
         */
        @PrimaryKey(autoGenerate = true)
        public int id;
        public String key_name;
        public String value;

        @Override
        public String toString() {
            return this.id + ", " + this.key_name + ", " + this.value;
        }
    }

    @Dao
    public interface FontDefaultsDao {

        @Insert(onConflict = REPLACE)
        public void insertItems(FontDefault... items);

        @Query("update font_defaults set value = :value where key_name = :key_name")
        public void updateItems(String key_name, String value);

        @Query("select * from font_defaults where key_name = :key_name")
        public FontDefault getItem(String key_name);
    }

    @Database(entities = {FontDefault.class}, version = 1, exportSchema = true)
    public static abstract class FontDefaultsDatabase extends RoomDatabase {
        public abstract FontDefaultsDao getFontDefaultsDao();
    }

}
