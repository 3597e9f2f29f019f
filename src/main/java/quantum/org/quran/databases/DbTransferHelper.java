package quantum.org.quran.databases;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbTransferHelper {
    private static final String ASSET_DB_NAME = "alquran.db";
    private Context context;

    public DbTransferHelper(Context context) {
        this.context = context;
    }

    /**
     * Same check as the Context overload, but reuses the given helper's context instead of
     * building a new helper.
     */
    public static void checkForUpgrade(DbTransferHelper dbManager) {
        ContentDB contentDB = new ContentDB(dbManager.context);
        if (contentDB.getAllSurah().size() == 0) {
            dbManager.updateDatabase();
        }
    }

    public static void checkForUpgrade(Context context) {
        ContentDB contentDB = new ContentDB(context);
        if (contentDB.getAllSurah().size() == 0) {
            DbTransferHelper manager = new DbTransferHelper(context);
            manager.updateDatabase();
        }
    }

    public void updateDatabase() {
        copyDatabase();
    }


    private void copyDatabase() {
        Resources resources = context.getResources();
        AssetManager am = resources.getAssets();

        // The target is the path ContentDB opens by DB_NAME; any existing file there is removed
        // before the copy starts.
        File out = context.getDatabasePath(ContentDB.DB_NAME);
        if (out.exists()) {
            boolean b = out.delete();
            Log.d("Database", "File Delete Status : " + b);
        }

        try (InputStream is = am.open(ASSET_DB_NAME);
             OutputStream os = new FileOutputStream(out)) {
            byte[] bytes = new byte[1024];
            int length = 0;
            while ((length = is.read(bytes)) != -1) {
                os.write(bytes, 0, length);
            }
            is.close();
            os.flush();
            os.close();
            Log.d("Database", "Successfully Copied");
        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is not stamped or kept: the next check finds no surahs and copies again.
            out.delete();
            return;
        }
        // Reached only after the copy loop finished without an IOException.
        setDatabaseVersion();
    }

    /**
     * Opens the copied file directly, not through ContentDB, so no helper callbacks run. A
     * SQLiteException is only printed, and the file then keeps whatever user_version the asset
     * had.
     */
    private void setDatabaseVersion() {
        File dbFile = context.getDatabasePath(ContentDB.DB_NAME);
        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            database.execSQL("PRAGMA user_version = " + ContentDB.DB_VERSION);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }
}
