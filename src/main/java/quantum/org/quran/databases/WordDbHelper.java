package quantum.org.quran.databases;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

import quantum.org.quran.libs.SufFileReader;

public class WordDbHelper {

    private static final String TAG = WordDbHelper.class.getSimpleName();

    private Context context;
    private final String jdb_path;
    private static final String jdb_name = "jdb_words.json";
    private JSONObject jdb;

    private static final String KEY_VERSION = "version";

    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "words.db";

    /**
     * Loads the version record from jdb_words.json in the app files directory. An empty file gives
     * an empty object; a missing file is created containing "{}", and jdb starts as that empty
     * object.
     */
    public WordDbHelper(Context context) {
        this.context = context;
        jdb_path = context.getFilesDir().getPath();
        File jdb_file = new File(jdb_path, jdb_name);

        try {
            String file_content = SufFileReader.readFile(jdb_file);
            if (TextUtils.isEmpty(file_content))
                jdb = new JSONObject("{}");
            else
                jdb = new JSONObject(file_content);
        } catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                jdb = new JSONObject();
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(jdb_file);
                    fos.write("{}".getBytes());
                    fos.close();
                } catch (Exception ignored) {

                }
            } else
                e.printStackTrace();
        }
    }

    public void initDataBase() {
        WordsDb wordsDb = new WordsDb(this.context);
        // The bundled copy is installed when the database file is missing or the recorded version
        // is older than DB_VERSION.
        if (!dataBaseExists() || updateAvailable()) {
            // By calling this method an empty database will be created into the default system path
            // of your application so we are going to be able to overwrite that database with our database.
            wordsDb.getReadableDatabase().close();
            copyDatabase();
        }
    }

    private int getLocalDbVersion() {
        int version = DB_VERSION;
        try {
            // jdb is null only when the file could not be read as JSON; a null record or a
            // missing key counts as DB_VERSION, so no update is reported.
            if (jdb != null && jdb.has(KEY_VERSION)) {
                version = jdb.getInt(KEY_VERSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    private boolean updateAvailable() {
        boolean updateAvailable = false;
        try {
            int localDbVersion = getLocalDbVersion();
            // Only a lower recorded version triggers a copy; e.g. recorded 1 with DB_VERSION
            // raised to 2 reinstalls the asset.
            if (localDbVersion < DB_VERSION)
                updateAvailable = true;

            if (updateAvailable)
                Log.d(TAG, "DB update Available");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateAvailable;
    }


    private boolean dataBaseExists() {
        File dbFile = context.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }

    private void copyDatabase() {
        AssetManager assetManager = context.getResources().getAssets();
        File databaseFilePath = context.getDatabasePath(DB_NAME);

        // Removes the placeholder made by getReadableDatabase, or an older copy, before writing
        // the asset under the same name.
        if (databaseFilePath.exists())
            Log.d("Database", "File Delete Status : " + databaseFilePath.delete());

        try (InputStream myInput = assetManager.open(DB_NAME);
             OutputStream myOutput = new FileOutputStream(databaseFilePath)) {

            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myInput.close();
            myOutput.flush();
            myOutput.close();
            Log.d("Database", "Successfully Copied");
        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is neither kept nor recorded, so the next start copies it again.
            databaseFilePath.delete();
            return;
        }
        setDatabaseVersion();

    }


    private void setDatabaseVersion() {
        SQLiteDatabase database = null;
        File dbFile = context.getDatabasePath(DB_NAME);
        try {
            database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            // Setting user_version to DB_VERSION makes WordsDb, opened with the same version,
            // treat the copied file as current, so its empty onCreate and onUpgrade are not run on
            // it.
            String SQL_SET_VERSION = "PRAGMA user_version = " + DB_VERSION;
            database.execSQL(SQL_SET_VERSION);
            // This recorded version is what later runs compare against in updateAvailable.
            jdb.put(KEY_VERSION, DB_VERSION);
            writeChanges();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null && database.isOpen())
                database.close();
        }
    }

    /**
     * Overwrites the whole JSON file with the current jdb contents.
     */
    public void writeChanges() {
        try {
            File jdb_file = new File(jdb_path, jdb_name);
            FileOutputStream outputStream = new FileOutputStream(jdb_file);
            Log.d(TAG, "wrote : " + jdb.toString());
            outputStream.write(jdb.toString().getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
