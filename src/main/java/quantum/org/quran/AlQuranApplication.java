/*
 * Sets up the app's process-wide singletons at startup and supplies static helpers that open a
 * surah, build and parse ayat and surah ids, and create notification intents. onCreate must run
 * before any helper that goes through QuranCache, AudioDatabase or QuranCommon, because those
 * helpers read instances that onCreate initialises. Ayat ids take the form "surah:ayat", for
 * example "2:255", and surah ids take the form "surah:N". The parsers split an id on the colon and
 * index the pieces. The analytics tracker is built lazily from the GoogleAnalytics instance stored
 * in onCreate.
 */
package quantum.org.quran;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import bd.org.qm.qmud_client.management.UserCollections;
import bd.org.qm.qmud_client.management.UserNotes;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;
import java.util.Objects;

import quantum.org.quran.controller.FontManager;
import quantum.org.quran.data.DataHolder;
import quantum.org.quran.databases.AudioDatabase;
import quantum.org.quran.databases.DownloadDatabase;
import quantum.org.quran.databases.PlacardCache;
import quantum.org.quran.databases.Pref;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.databases.ReadingPositionDb;
import quantum.org.quran.databases.RemoteAyatNotificationCache;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.dynamics.SuggestionEngine;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.AyatIdNum;
import quantum.org.quran.models.AyatIdentifier;
import quantum.org.quran.models.Surah;
import quantum.org.quran.notifications.NotificationController;
import quantum.org.quran.notifications.RemoteAyat;
import quantum.org.quran.ui.ThemeManager;
import quantum.org.quran.ui.activity.ActivitySurahDetail;
import quantum.org.quran.ui.activity.MainActivity;

public class AlQuranApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the app's secondary dex files before onCreate touches any class that lives in
        // them.
        MultiDex.install(this);
    }

    /**
     * Value callers pass as ayatNumberStart when no particular ayat should get focus.
     */
    public static final int AYAT_START_NUM_UNDEFINED = -1;

    @Override
    public void onCreate() {
        super.onCreate();

        // Kept in a static field so that getDefaultTracker can build the tracker later.
        AlQuranApplication.sAnalytics = GoogleAnalytics.getInstance(this);

        // Created before everything else; getSurahNameBn, getAyatFromUid and
        // runSurahAudioConsistencyCheck all read it through getInstance.
        QuranCache.create(this.getApplicationContext());

        ThemeManager.load(this);
        FontManager.initInstance(this);
        DataHolder.begin(this.getApplicationContext());
        Pref.initInstance(this);
        RemoteAyatNotificationCache.init(this);


        UserNotes.initInstance(this);
        UserCollections.initInstance(this);
        AudioDatabase.initInstance(this);
        DownloadDatabase.initInstance(this);
        ReadingPositionDb.initInstance(this);
        PlacardCache.initInstance(this);
        SuggestionEngine.startWith(this);


        // Values from R.xml.default_config apply until a fetch succeeds, and fetches are throttled
        // to at most one per 3600 seconds. fetchAndActivate runs asynchronously and its result is
        // not awaited, so startup does not wait on the network.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.default_config);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    void testRemoteNotificationQueue() {
        // After 5000 ms on the main thread, queues a remote ayat entry, pulls one entry back and
        // shows it as a notification. This runs the queue from insert through to display.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            RemoteAyatNotificationCache.getInstance().insert("some_msg_id", "1638437");
            RemoteAyat remoteAyat = RemoteAyatNotificationCache.getInstance().pullOne();
            NotificationController.sendNotification(this, remoteAyat.getAyat(), remoteAyat.getRemoteId());
        }, 5000);
    }

    /**
     * Synchronized so that two threads calling at once cannot each create a tracker. The first
     * call builds it from R.xml.global_tracker and later calls return the same one. It needs
     * sAnalytics, which onCreate sets.
     */
    synchronized public Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }

        return sTracker;
    }

    /**
     * The extras go under the keys ActivitySurahDetail reads.
     */
    public static Intent createSurahDetailIntent(Context context, int surahIndexNumber, int ayatNumberStart){
        Intent intent = new Intent(context, ActivitySurahDetail.class);
        intent.putExtra(ActivitySurahDetail.KEY_SURAH_INDEX, surahIndexNumber);
        intent.putExtra(ActivitySurahDetail.KEY_AYAT_START_TO_FOCUS, ayatNumberStart);
        return intent;
    }

    public static void launchSurah(Context context, int surahIndexNumber, int ayatNumberStart) {
        // Records the surah as the last selected one before the detail activity starts.
        QuranCommon.getInstance().setLastSelectedSurah(surahIndexNumber);
        context.startActivity(createSurahDetailIntent(
            context,
            surahIndexNumber,
            ayatNumberStart
        ));
    }

    public static String getSurahNameBn(int surahIndexNumber) {
        return QuranCache.getInstance().getSurah(surahIndexNumber).nameBn;
    }

    public static String constructAyatUid(String surahIndexNumber, String ayatStartNumber) {
        // Joins the two strings with a colon, so ("2", "255") gives "2:255".
        return (surahIndexNumber + ":" + ayatStartNumber);
    }

    public static String constructSurahUid(int surahIndexNumber) {
        // For example, 5 gives "surah:5", which getSurahIndexFromUid turns back into 5.
        return ("surah:" + surahIndexNumber);
    }

    public static int getSurahIndexFromUid(String uid) {
        // Parses the piece after the first colon, so "surah:5" gives 5. With no colon, index 1
        // throws ArrayIndexOutOfBoundsException; a non-numeric piece throws NumberFormatException.
        return Integer.parseInt(uid.split(":")[1]);
    }

    public static String constructAyatUid(int surahIndexNumber, int ayatStartNumber) {
        return (surahIndexNumber + ":" + ayatStartNumber);
    }

    public static String constructAyatUid(AyatIdentifier ayatIdentifier) {
        return (ayatIdentifier.surahIndex + ":" + ayatIdentifier.startAyatNumber);
    }

    public static AyatIdNum constructIdNum(String uniqueId) {
        // Splits "2:255" into "2" and "255". A string with no colon makes t[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] t = uniqueId.split(":");
        return AyatIdNum.fromIndexes(t[0], t[1]);
    }

    public static Ayat getAyatFromUid(String uniqueId) {
        String[] t = uniqueId.split(":");
        return QuranCache.getInstance().getAyat(t[0], t[1]);
    }

    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    public static void runSurahAudioConsistencyCheck() {
        // For each surah that has a recorded offline audio entry, clears the stored path when the
        // file is no longer on disk, so the database stops pointing at missing audio.
        for(String uid: AudioDatabase.getInstance().getExistingUids()) {
            Surah surah = QuranCache.getInstance().getSurah(uid);
            // Any exception, such as a null surah or a null path, is printed, and the loop moves
            // on to the next uid.
            try {
                File file = new File(surah.getOfflineAudioFilePath());
                if (!file.exists()) {
                    surah.setOfflineAudioFilePathAndUpdateDb(null);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Extras are not part of intent equality, so the request code comes from the ayat and the
     * placard: with one code for all, FLAG_UPDATE_CURRENT would make every earlier notification
     * and widget open the latest ayat.
     */
    public static PendingIntent createAyatReceiverPendingIntent(Context context, Ayat ayat, int placardId, String remoteMsgId) {
        Intent notifyIntent = new Intent(context, MainActivity.class);
        notifyIntent.putExtra("MY_STRING", "PLAY");
        notifyIntent.putExtra(NotificationController.EXTRA_AYAT_SURAH_INDEX, ayat.identifier.surahIndex);
        notifyIntent.putExtra(NotificationController.EXTRA_AYAT_START_NUMBER, ayat.identifier.startAyatNumber);
        notifyIntent.putExtra(NotificationController.EXTRA_PLACARD_ID, placardId);
        notifyIntent.putExtra(NotificationController.EXTRA_REMOTE_MSG_ID, remoteMsgId);
        // The same ayat and placard always give the same request code, so posting that pair again
        // updates that one PendingIntent's extras, such as the remote message id.
        return PendingIntent.getActivity(
                context,
                Objects.hash(ayat.identifier.surahIndex, ayat.identifier.startAyatNumber, placardId),
                notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
