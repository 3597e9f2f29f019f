package quantum.org.quran.web;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Exposes QuranSyncAdapter to the system's sync manager; one adapter serves every bind, so its
 * syncs do not overlap.
 */
public class QuranSyncService extends Service {

    private QuranSyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        syncAdapter = new QuranSyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
