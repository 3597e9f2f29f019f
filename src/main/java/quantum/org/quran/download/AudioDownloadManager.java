/*
 * Takes a request for a surah's audio, decides whether a download is needed, and starts one.
 * requestDownload checks, in order: the network, two excluded indices, storage permission, an
 * ongoing download in DownloadDatabase whose file already has its full size, and an existing file
 * in the default folder. Any of these can end the request early. Otherwise it fetches the remote
 * size and branches on the SDK: on 26 and below the user picks a folder and the system
 * DownloadManager does the work, finished by DownloadBroadCastReceiver; on newer versions the user
 * confirms and StandaloneDownloader saves to the cache dir.
 */
package quantum.org.quran.download;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import bd.org.qm.eve.EventTruck;
import bd.org.qm.eve.ThreadMode;

import com.splunk.mint.Mint;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import quantum.org.quran.databases.Analytics;
import quantum.org.quran.databases.DownloadDatabase;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.events.EventTruckNames;
import quantum.org.quran.events.PermissionEvent;
import quantum.org.quran.events.downloads.DownloadFinishedEvent;
import quantum.org.quran.events.downloads.DownloadRequestEvent;
import quantum.org.quran.events.refresh.ReloadSurahListEvent;
import quantum.org.quran.libs.PermissionUtils;
import quantum.org.quran.models.Surah;
import quantum.org.quran.ui.activity.BaseActivity;
import quantum.org.quran.ui.dialogues.DialogueDownload;

public class AudioDownloadManager {


    //==========================================================================================================================
    //=====================================================    BODY    =========================================================
    //==========================================================================================================================

    //==========================================================================================================================
    //================================================   VAR   =================================================================
    //==========================================================================================================================
    private static final String TAG = "AudioDownloadManager";

    /**
     * Used for toasts, dialogs, permission checks, system services and receiver registration; the
     * cache-dir confirmation appears only when it is a BaseActivity.
     */
    private Context context;

    //==========================================================================================================================
    //===============================================    FUN    ================================================================
    //==========================================================================================================================

    public AudioDownloadManager(Context context) {
        this.context = context;
    }


    private Context getContext() {
        return context;
    }

    /**
     * Each early return leaves nothing queued; a transfer starts only after the size is known and
     * the user agrees.
     */
    public void requestDownload(final Surah surah) {
        Log.d(TAG, "Initializing Download");

        if (!QuranCommon.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), "Network is not available", Toast.LENGTH_LONG).show();
            return;
        }


        // indices 115 and 116 are never downloaded
        if (surah.getIndexNumber() == 115 || surah.getIndexNumber() == 116)
            return;


        if (!PermissionUtils.hasStorageWritePermission(context)) {
            // Without write permission, the request is wrapped in a PermissionEvent carrying a
            // DownloadRequestEvent for this surah, so whoever handles the permission outcome
            // receives the original request with it.
            EventBus.getDefault().post(new PermissionEvent(new DownloadRequestEvent(DownloadRequestEvent.NEW_DOWNLOAD_MSG_REQUEST, surah), null));
            return;
        }

        //=================================    CHECK DM STATUS ---->
        if (DownloadDatabase.getInstance().isAudioDownloadOngoing(surah)) {
            String destinationFile = DownloadDatabase.getInstance().getDestinationFile(surah);
            long fileSize = DownloadDatabase.getInstance().getFileSize(surah);

            // A missing path or a recorded size of zero skips the comparison, because length() of
            // an absent file is also zero and would otherwise match.
            if (destinationFile != null && fileSize != 0) {
                if (new File(destinationFile).length() == fileSize) {
                    DownloadDatabase.getInstance().onAudioDownloadFinished(surah);
                    surah.setOfflineAudioFilePathAndUpdateDb(destinationFile);
                    EventTruck.getInstance().postWithStack(EventTruckNames.DOWNLOAD_FINISHED, EventTruck.construct("", surah.constructUid()), ThreadMode.MAIN);
                    return;
                }
            }
        }

        //=================================   CHECK FILE EXISTENCE ---->
        if (QuranCommon.isEmpty(surah.getOfflineAudioFilePath())) {
            final File file;
            final String localDirectory;
            // Looks where downloads go: SDK 26 and below in the hidden external folder, newer
            // versions in the app cache dir.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                localDirectory = Environment.getExternalStorageDirectory() + "/.QuantumMethod/quran_audio/";
                file = new File(localDirectory, surah.getAudioFileName());
            } else {
                localDirectory = context.getCacheDir().getAbsolutePath();
                file = new File(localDirectory, surah.getAudioFileName());
            }
            // Records the found path in the database, asks the surah list to refresh, then stops.
            if (file.exists()) {
                surah.setOfflineAudioFilePathAndUpdateDb(file.getAbsolutePath());
                EventBus.getDefault().post(new ReloadSurahListEvent("File Available!"));
                return;
            }
        }


        // On SDK 26 and above, only one StandaloneDownloader transfer may run at a time. SDK 26
        // meets both this test and the 26-and-below branches, so there it is blocked by a running
        // standalone transfer yet still downloads through the system DownloadManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && StandaloneDownloader.getInstance().isDownloading()) {
            Toast.makeText(context, "A file is being downloaded, please wait for it to finish first", Toast.LENGTH_SHORT).show();
            return;
        }

        //=================================    START DOWNLOAD    ---->
        String getting_file_size_title = "Please wait...";
        String getting_file_size_msg = "Getting File Size of " + surah.getMixAudioFileName();
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle(getting_file_size_title);
        progressDialog.setMessage(getting_file_size_msg);
        progressDialog.show();
        String url = surah.buildAudioDownloadURL();
        // The anonymous FileSizeRetriever is not stored. Control continues only in sizeRetrieved,
        // which receives the size in bytes and a display string used in the prompt.
        new FileSizeRetriever(url) {
            @Override
            public void sizeRetrieved(long actualSize, String size) {
                progressDialog.dismiss();
                String download_msg = "Do you want to Download (" + surah.nameBn + ") ?\nSize : " + size;
                // Permission is checked again at callback time. If it is now missing, the user is
                // asked for it and this request ends, so it must be made again.
                if (PermissionUtils.hasStorageWritePermission(AudioDownloadManager.this.getContext())) {
                    // Uses the same version split as the folder probe above, so a file saved to
                    // the default location is found by that probe next time.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                        showDownloadToExternalDirDialogue(surah, download_msg, actualSize);
                    } else {
                        showDownloadToCacheDirConfirmation(surah, download_msg, actualSize);
                    }
                } else {
                    PermissionUtils.checkAndAskForStoragePermission(AudioDownloadManager.this.getContext());
                }
            }
        };

    }//===== end =====


    /**
     * Lets the user confirm or change the target folder. onOk passes the chosen path to the system
     * DownloadManager; cancelling does nothing.
     */
    private void showDownloadToExternalDirDialogue(final Surah surah, String download_msg, long actualSize) {

        DialogueDownload download = new DialogueDownload(getContext()) {
            @Override
            public void onOk(String path) {
                initiateDownloadUsingOsDownloadManager(surah, path, actualSize);
            }

            @Override
            public void onCancel() {

            }
        };

        // Offered as the default; it is the same folder the existence probe in requestDownload
        // uses on these versions.
        String defaultFolder = Environment.getExternalStorageDirectory() + "/.QuantumMethod/quran_audio/";

        // Any failure while showing the dialog is logged and sent to analytics, and no download
        // starts.
        try {
            download.showDialogue(download_msg, defaultFolder, surah.buildAudioDownloadURL());
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.logException(e);
        }
    }

    private void showDownloadToCacheDirConfirmation(Surah surah, String msg, long actualSize) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Download");
        alertDialog.setMessage(msg);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Download", (dialog, which) -> {
            dialog.dismiss();

            // The listener is set before enqueue, so it is in place when this transfer completes.
            // Only a SUCCESSFUL payload is acted on; other statuses pass silently.
            StandaloneDownloader.getInstance().setOnDownloadFinishedListener(payload -> {
                if (payload.status == StandaloneDownloader.Payload.Status.SUCCESSFUL) {
                    final Surah reference = (Surah) payload.reference;
                    // payload.destination and payload.filename are the cache dir and audio file
                    // name given to enqueue below, so this rebuilds the saved file's path.
                    reference.setOfflineAudioFilePathAndUpdateDb(new File(payload.destination, payload.filename).getAbsolutePath());
                    EventTruck.getInstance().postWithStack(EventTruckNames.DOWNLOAD_FINISHED, EventTruck.construct("", surah.constructUid()), ThreadMode.MAIN);

                    // The toast, EventBus post and analytics event go through the main looper, so
                    // they run on the UI thread whichever thread calls the listener.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        Toast.makeText(context, "Download Completed : " + reference.nameBn, Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new DownloadFinishedEvent(reference));
                        Analytics.logEvent("download_finished");
                    });
                }
            });

            StandaloneDownloader.getInstance().enqueue(
                    surah.buildAudioDownloadURL(),
                    context.getCacheDir().getAbsolutePath(),
                    surah.getAudioFileName(),
                    surah
            );

            Analytics.logEvent("download_started");
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
            dialog.dismiss();
        });

        // The dialog is shown only for a visible, non-finishing BaseActivity. With any other
        // context nothing is shown and the request ends quietly.
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = ((BaseActivity) context);
            if (baseActivity.isActivityVisible() && !baseActivity.isFinishing()) {
                alertDialog.show();
            }
        }
    }

    /**
     * Queues the file with the system DownloadManager and records what later steps need: the id in
     * SystemDownloadDataCache for the receiver, and the path and expected size in DownloadDatabase
     * for the ongoing check in requestDownload.
     */
    private void initiateDownloadUsingOsDownloadManager(Surah surah, String selectedDirectory, long actualSize) {
        try {
            DownloadManager downloadmanager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(surah.buildAudioDownloadURL()))
                    .setTitle(surah.getMixAudioFileName())
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            File destinationFile = new File(selectedDirectory, surah.getAudioFileName());
            File folder = new File(selectedDirectory);
            if (!folder.exists()) {
                boolean status = folder.mkdirs();
                Log.d(TAG, "Directory create status : " + status);
            }
            request.setDestinationUri(Uri.fromFile(destinationFile));
            long enqueue = downloadmanager.enqueue(request);

            SystemDownloadDataCache dataCache = new SystemDownloadDataCache(getContext());
            Log.d(TAG, "Saving Enqueue " + enqueue + " for index " + surah.getIndexNumber());
            // The surah index is stored as a string next to the returned id, so the receiver can
            // map a finished id back to its surah.
            dataCache.enqueue(surah.getMixAudioFileName(), enqueue, "" + surah.getIndexNumber());

            File file = new File(folder, surah.getAudioFileName());
            DownloadDatabase.getInstance().onAudioDownloadStarted(surah, file.getAbsolutePath(), actualSize);
            // A new receiver is registered on every call. Each one scans all cached ids whenever
            // any download completes, not just this one.
            DownloadBroadCastReceiver br = new DownloadBroadCastReceiver();
            getContext().registerReceiver(br, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            Analytics.logEvent("download_started");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Sorry, we're having trouble downloading the file\n\nError: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Mint.logException(e);
        }
    }


}//=== end ===
