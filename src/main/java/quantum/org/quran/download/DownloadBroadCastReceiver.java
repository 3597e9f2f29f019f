/*
 * Runs when the system reports a completed download and reconciles every id held in
 * SystemDownloadDataCache, not only the one that finished. For each cached index it queries
 * DownloadManager by id. A successful row stores the local path on the surah, drops the cache
 * entry, closes the record in DownloadDatabase and announces the result. A row with any other
 * status is only logged and stays cached, and an id with no row is dropped. Two list-reload events
 * are posted at the end whether or not anything changed.
 */
package quantum.org.quran.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import bd.org.qm.eve.EventTruck;
import bd.org.qm.eve.ThreadMode;

import com.splunk.mint.Mint;

import org.greenrobot.eventbus.EventBus;

import quantum.org.quran.databases.Analytics;
import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.databases.DownloadDatabase;
import quantum.org.quran.events.EventTruckNames;
import quantum.org.quran.events.refresh.ReloadOfflineSurahListEvent;
import quantum.org.quran.events.refresh.ReloadSurahListEvent;
import quantum.org.quran.models.Surah;

public class DownloadBroadCastReceiver extends BroadcastReceiver {

    //==========================================================================================================================
    //=====================================================    BODY    =========================================================
    //==========================================================================================================================

    //==========================================================================================================================
    //========================================   VAR     =======================================================================
    //==========================================================================================================================
    private static final String TAG = "DownloadBCR";


    //==========================================================================================================================
    //========================================   FUN     =======================================================================
    //==========================================================================================================================
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onDownloadFinished()");
        final ContentDB db = new ContentDB(context.getApplicationContext());
        DownloadManager downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        final SystemDownloadDataCache dataCache = new SystemDownloadDataCache(context.getApplicationContext());
        String[] indexList = dataCache.getIndexList();
        try {
            for (String index : indexList) {
                // Each index has its own try, so a bad entry, such as an index that fails to
                // parse, is logged to Mint and the loop moves on to the next.
                try {
                    long enqueue = dataCache.getEnqueue(index);
                    Log.e(TAG, "enqueue : " + enqueue);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(enqueue);
                    Cursor cursor = downloadManager.query(query);

                    if (cursor.moveToFirst()) {
                        Log.e(TAG, "Info Available For enqueue : " + enqueue);
                        //============================    DOWNLOADED FILE INFO ================================
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (DownloadManager.STATUS_SUCCESSFUL == status) {
                            String fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                            String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            // The cache key is the surah index that AudioDownloadManager wrote as
                            // a string, so it is parsed back to an int to load the surah.
                            final Surah surah = db.getSurah(Integer.parseInt(index));
                            // COLUMN_LOCAL_URI holds a URI; getPath keeps only its path part,
                            // which is the form stored as the offline path.
                            filePath = Uri.parse(filePath).getPath();
                            Log.e(TAG, "Updating Path " + filePath);
                            surah.setOfflineAudioFilePathAndUpdateDb(filePath);
                            // Removing the entry means later broadcasts will not handle this
                            // download again. DownloadDatabase is then told it finished, so
                            // requestDownload no longer treats it as ongoing.
                            dataCache.remove(index);
                            DownloadDatabase.getInstance().onAudioDownloadFinished(surah);
                            Toast.makeText(context, "Audio Download Completed for : " + surah.nameBn, Toast.LENGTH_SHORT).show();

                            EventTruck.getInstance().postWithStack(EventTruckNames.DOWNLOAD_FINISHED, EventTruck.construct("", surah.constructUid()), ThreadMode.MAIN);

                            Analytics.logEvent("download_finished");

                        } else {
                            Log.e(TAG, "Download Was Not Successful");
                            try {
                                Log.e(TAG, "DownloadManger Reason : " + cursor.getInt
                                        (cursor.getColumnIndex(DownloadManager.COLUMN_REASON)));
                                Log.e(TAG, "DM Status " + status);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // The system no longer knows this id, so the entry is removed to stop it
                        // from being queried again.
                        Log.e(TAG, "NO Info Available For enqueue : " + enqueue);
                        dataCache.remove(index);
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Mint.logException(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted after the loop on every broadcast, so list screens refresh even when no entry
        // changed.
        EventBus.getDefault().post(new ReloadOfflineSurahListEvent("New Download Completed"));
        EventBus.getDefault().post(new ReloadSurahListEvent("New Download Completed"));


    }
}//=== end ===
