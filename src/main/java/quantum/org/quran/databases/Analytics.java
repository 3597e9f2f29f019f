/*
 * Records user events in several sinks at once: a Mint event, a local SQLite row, Firebase events
 * and, once a Tracker is set, a Google Analytics hit. init must run first; before it, logEvent
 * reaches only Mint, because the instance is null. Each init call starts a background thread. That
 * thread selects up to 50 rows whose server id is null and posts them to QUANTUM_ANALYTICS_URL as
 * one JSON array. It then writes the response text into those rows' server id, so a later pass
 * does not select them again.
 */
package quantum.org.quran.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.splunk.mint.Mint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Analytics extends SQLiteOpenHelper {

    /**
     * When this is false, init, logEvent and logException all return without touching Mint, the
     * database or Firebase.
     */
    private static boolean ENABLED = true;

    static String DB_NAME = "UX";
    static String TABLE_NAME = "_main_table";

    static String COL_LOCAL_ID = "LOC_ID";
    static String COL_SERVER_ID = "SERVER_ID";
    static String COL_DATE_TIME = "activity_time";
    static String COL_ACTIVITY = "user_activity";
    static String COL_ACTIVITY_DATA = "visited_node_id";
    static String UUID_KEY_NAME = "UUID";
    static String APP_NAME = "alquran_android";
    private FirebaseAnalytics firebaseAnalytics;

    public static String QUANTUM_ANALYTICS_URL = System.getProperty("quran.analytics.url", "http://analytics.quran-app.example/mobile-visitor");
    static String JCOL_UID = "user_unique_id";
    static String JCOL_APP_NAME = "app_name";
    private Context context_;

    private static final String TAG = "Analytics";

    public static Analytics instance;
    private Tracker tracker = null;
    /**
     * Caps rows per sync pass. With 120 unsynced rows, one init call sends at most 50 and leaves
     * 70 for passes started by later init calls.
     */
    int MAX_SYNC_ROW = 50;


    /**
     * A null SERVER_ID marks a row as unsent; server_sync selects on exactly that column.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String TABLE_CREATE_QUERY = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                "(" + COL_LOCAL_ID + " integer PRIMARY KEY autoincrement, " +
                COL_SERVER_ID + " TEXT, " +
                COL_DATE_TIME + " TEXT, " +
                COL_ACTIVITY + " TEXT, " +
                COL_ACTIVITY_DATA + " TEXT )";
        db.execSQL(TABLE_CREATE_QUERY);
    }

    /**
     * Dropping the table also discards any events that were recorded but not yet sent.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * The Mint session starts on every call, even when the instance already exists, and
     * prepare_sync starts a new sync thread each time.
     */
    public static void init(Context context) {
        if(ENABLED) {
            Mint.initAndStartSession(context, "YOUR_MINT_API_KEY");

            if (instance == null) {
                instance = new Analytics(context);
            }
            instance.prepare_sync();
        }
    }

    public static void logEvent(String event) {
        logEvent(event, "");
    }

    /**
     * After init, each event produces two Firebase events: the "select_content" one sent inside
     * insert, then the one named by event with an empty Bundle.
     */
    public static void logEvent(String event, String data) {

        if(ENABLED) {
            Mint.logEvent(event);
            if (instance != null) {
                instance.insert(event, data);
                instance.firebaseAnalytics.logEvent(event, new Bundle());
                Log.d(TAG, event);
            }
        }
    }

    public static void logException(Exception e) {
        if(ENABLED) {
            Mint.logException(e);
        }
    }

    /**
     * The database file is not opened here; it is created through onCreate at the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public Analytics(Context context) {
        super(context, DB_NAME, null, 1);
        context_ = context;
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void setTracker(Tracker t) {
        this.tracker = t;
    }

    /**
     * Firebase and the optional Tracker are called before the row is written, so they still
     * receive the event if the database write fails.
     */
    void insert(String ACTIVITY, String DATA) {

        Bundle bundle = new Bundle();

        //item Id
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, ACTIVITY);

        //item Name
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, ACTIVITY);

        firebaseAnalytics.logEvent("select_content", bundle);

        // tracker stays null until setTracker is called, and until then events skip Google
        // Analytics only.
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(ACTIVITY)
                    .setAction(DATA)
                    .build());
            Log.d(TAG, "Google Analytics sent!");
        }

        // The timestamp uses the device's default time zone and locale in "yyyy-MM-dd HH:mm:ss"
        // form, as text.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_DATE_TIME, formattedDate);
        contentValues.put(COL_ACTIVITY, ACTIVITY);
        contentValues.put(COL_ACTIVITY_DATA, DATA);
        // Both catches print and continue, so a failed write never reaches the caller of logEvent;
        // IllegalStateException is already a RuntimeException.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.insertOrThrow(TABLE_NAME, null, contentValues);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        Log.d("UX:INS", formattedDate + " : " + ACTIVITY + " : " + DATA);
    }

    /**
     * server_sync does network I/O, which Android forbids on the main thread, so it runs on a
     * fresh Thread; BACK_SYNC catches anything it throws.
     */
    void prepare_sync() {
        BACK_SYNC b = new BACK_SYNC();
        Thread t = new Thread(b);
        t.start();
    }

    /**
     * Runs one UPDATE per row with no enclosing transaction, so a failure part way leaves the
     * earlier rows already marked.
     */
    void update_server_id(List<UxData> DATA) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d("UX:USI", "Updating " + DATA.size() + " items");

        for (UxData D : DATA) {
            String QUERY = "UPDATE " + TABLE_NAME + " SET " + COL_SERVER_ID + "=? WHERE " + COL_LOCAL_ID + "=?;";
            db.execSQL(QUERY, new Object[]{D.SERVER_ID, D.LOCAL_ID});
            Log.d("UX:USIU", QUERY);
        }
    }

    class UxData {
        String LOCAL_ID;
        String SERVER_ID;
        String DATE;
        String ACTIVITY;
    }

    class BACK_SYNC implements Runnable {

        @Override
        public void run() {
            try {
                server_sync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result is System.nanoTime in decimal followed by len random uppercase letters; with len
     * 10 it looks like "123456789ABCDEFGHIJ". Its total length depends on how many digits nanoTime
     * has.
     */
    public static String randomString(int len) {
        Random random = new Random();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append((char) ('A' + random.nextInt(26)));
        }
        long m = System.nanoTime();
        return String.valueOf(m) + sb.toString();
    }

    /**
     * Persists the new id under the UUID key so later syncs send the same user_unique_id.
     */
    String request_UID() {
        String uid = randomString(10);
        QuantumPreference.update(context_, UUID_KEY_NAME, uid);
        return uid;
    }

    private void server_sync() {

        String UID = QuantumPreference.get(context_, UUID_KEY_NAME);
        // Both a missing and an empty stored id cause a new id to be generated and saved.
        if (UID == null) {
            UID = request_UID();
        } else {
            if (UID.equals("")) {
                UID = request_UID();
            }
        }

        Log.d("UX:UID", "UID = " + UID);

        List<UxData> DS = new ArrayList<UxData>();

        // There is no ORDER BY, so which 50 unsent rows come back is up to SQLite.
        String QUERY = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_SERVER_ID + " IS NULL LIMIT " + String.valueOf(MAX_SYNC_ROW);
        SQLiteDatabase DB = this.getReadableDatabase();
        Cursor CR = DB.rawQuery(QUERY, null);
        Log.d("UX:SSYNC:DB", QUERY + " : " + CR.getCount());

        JSONArray ALL = new JSONArray();
        CR.moveToFirst();
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        while (!CR.isAfterLast()) {

            try {

                if (CR.getCount() <= 0) {
                    break;
                }
                JSONObject O = new JSONObject();
                UxData D = new UxData();
                O.put(COL_DATE_TIME, CR.getString(CR.getColumnIndex(COL_DATE_TIME)));
                O.put(JCOL_APP_NAME, APP_NAME);
                O.put(COL_ACTIVITY, CR.getString(CR.getColumnIndex(COL_ACTIVITY)));
                O.put(COL_ACTIVITY_DATA, CR.getString(CR.getColumnIndex(COL_ACTIVITY_DATA)));
                O.put(JCOL_UID, UID);
                // Every selected row goes into DS, including rows with an empty activity that are
                // left out of ALL, so those rows are marked as well and never selected again.
                DS.add(D);
                D.LOCAL_ID = CR.getString(CR.getColumnIndex(COL_LOCAL_ID));

                if (!CR.getString(CR.getColumnIndex(COL_ACTIVITY)).equals("")) {
                    ALL.put(O);
                }
                CR.moveToNext();
            } catch (JSONException e) {
                Log.d("UX_JSON", e.getMessage());
            } catch (CursorIndexOutOfBoundsException ex) {
                Log.d("UX_CIOBE", ex.getMessage());
            }
        }
        CR.close();
        Log.d("UX:SSYNC", ALL.length() + " items are prepared to be synchronized");
        Log.d("UX:SSYNC:ALL", ALL.toString());
        // recv always begins with "MSG : ", so even when POST returns "" after an IOException the
        // rows receive a non-null server id and are not resent. An empty ALL is still posted as
        // "[]".
        String recv = "MSG : " + POST(ALL.toString());
        Log.d("UX:RCV", recv);
        for (UxData D : DS) {
            D.SERVER_ID = recv;
        }
        update_server_id(DS);
    }

    /**
     * Sends the JSON text as the raw body despite the form-encoded content type. It returns the
     * response lines joined without separators, or whatever was read before an IOException, which
     * is swallowed.
     */
    private String POST(String json_data) {

        String result = "";

        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(QUANTUM_ANALYTICS_URL);

            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "UTF-8");
            // The length is that of the UTF-8 bytes written, which Bangla text makes longer than
            // its character count.
            byte[] body = json_data.getBytes(StandardCharsets.UTF_8);
            // Fixed-length streaming makes the connection reject a body whose byte count differs
            // from this value; the writer below encodes in UTF-8 exactly as body was measured.
            conn.setFixedLengthStreamingMode(body.length);
            conn.setRequestProperty("Content-length", String.valueOf(body.length));

            OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8);
            writer.write(json_data);
            writer.close();
            Log.d("UX:SEND", "DONE : " + json_data.length());
            Log.d("UX:SEND", "ALL : " + json_data);
            Log.d("UX:SEND", "ORIGINAL : " + json_data);

            // InputStreamReader without a charset uses the platform default, which is UTF-8 on
            // Android.
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;

            while ((line = rd.readLine()) != null) {
                result += line;
            }
            rd.close();
            Log.d("UX:RCV", "READ : " + result.length());

        } catch (IOException e) {
        } finally {
            // Also closes a writer or reader left open by a failure above.
            if (conn != null) conn.disconnect();
        }
        return result;
    }
}
