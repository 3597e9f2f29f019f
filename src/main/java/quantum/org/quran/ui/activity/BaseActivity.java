/*
 * Base for these activities. onCreate applies the ThemeManager theme, nests the subclass layout
 * from getContentLayoutResource inside a shared base layout, and builds a DpvhLooper that shows
 * download progress in that base layout. onResume and onPause form a pair: they start and stop the
 * looper and register and unregister a receiver for completed downloads. A theme change is
 * detected on resume and handled by recreating the activity. A PermissionEvent is cached while
 * write-storage permission is requested, and on grant its success object is posted as a sticky
 * event.
 */
package quantum.org.quran.ui.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import quantum.org.quran.R;
import quantum.org.quran.download.DownloadBroadCastReceiver;
import quantum.org.quran.download.DownloadProgressManager;
import quantum.org.quran.download.DpvhLooper;
import quantum.org.quran.download.SystemDownloadDataCache;
import quantum.org.quran.events.PermissionEvent;
import quantum.org.quran.libs.PermissionUtils;
import quantum.org.quran.ui.ThemeManager;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    /**
     * True only between onResume and onPause.
     */
    private boolean activityVisible =false;
    private DpvhLooper dpvhLooper;
    private DownloadBroadCastReceiver downloadBroadCastReceiver;
    private DownloadProgressManager downloadProgressManager;

    /**
     * Holds the most recent PermissionEvent; a newer event replaces it before an older request is
     * answered.
     */
    protected PermissionEvent permissionEventCache = null;

    /*
    No need to store in 'onSaveInstanceState'
     */

    private int currentTheme = 0;

    /**
     * The child is inflated without a parent, so its root layout parameters from XML are not
     * applied; MATCH_PARENT is set here instead.
     */
    public void onContentViewSetup(){
        setContentView(R.layout.activity_base_layout);
        RelativeLayout rootLayout = findViewById(R.id.root);
        View childLayout = getLayoutInflater().inflate(getContentLayoutResource(), null);
        childLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        rootLayout.addView(childLayout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The applied theme is remembered so onResume can detect a change made while the activity
        // was in the background.
        currentTheme = ThemeManager.currentActivityThemeStyle();

        setTheme(currentTheme);

        onContentViewSetup();

        downloadProgressManager = new DownloadProgressManager((DownloadManager) getSystemService(DOWNLOAD_SERVICE),
                new SystemDownloadDataCache(this));
        // Shows download progress in the holder layout
        dpvhLooper = new DpvhLooper(downloadProgressManager);
        dpvhLooper.setViewHolder((LinearLayout) findViewById(R.id.linearLayout_downloadProgressHolder));


    }

    @Override
    protected void onPause() {
        super.onPause();
        activityVisible = false;

        if (downloadBroadCastReceiver != null){
            unregisterReceiver(downloadBroadCastReceiver);
            downloadBroadCastReceiver = null;
        }

        if (dpvhLooper != null){
            dpvhLooper.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        activityVisible = true;

        // On a theme change the activity is recreated and the looper is not started; the receiver
        // below is still registered for this instance.
        if (currentTheme != ThemeManager.currentActivityThemeStyle()){
            recreate();
        } else if (dpvhLooper != null){
            dpvhLooper.start();
        }

        // onPause nulls the field after unregistering, so each resume registers exactly one
        // receiver.
        if (downloadBroadCastReceiver == null){
            downloadBroadCastReceiver = new DownloadBroadCastReceiver();
            registerReceiver(downloadBroadCastReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    public abstract int getContentLayoutResource();

    public boolean isActivityVisible()
    {
        return activityVisible;
    }




    /**
     * Runs on the posting thread. The event is cached even when permission is already held or the
     * API level is below 23, where no request is made.
     */
    @Subscribe
    public void onPermissionEvent(PermissionEvent event)
    {
        permissionEventCache = event;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                // The request code must match the case in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionUtils.REQUEST_CODE_ASK_PERMISSIONS_WRITE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the write-storage request code is handled. The success object is posted sticky,
            // so subscribers that register later still receive it.
            case PermissionUtils.REQUEST_CODE_ASK_PERMISSIONS_WRITE: {
                // An empty result means the request was cancelled
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    if (permissionEventCache != null && permissionEventCache.objectOnSuccess != null)
                    {
                        Log.e(TAG, "Posting Cached pendingPermissionEvent");
                        EventBus.getDefault().postSticky(permissionEventCache.objectOnSuccess);
                    }
                }
                return;
            }

        }
    }
}
