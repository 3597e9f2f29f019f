/*
 * Before the real start-up runs, each listed singleton class and a few named static fields are
 * passed to TestStores.renew, and only then does AlQuranApplication.onCreate build the app's
 * state.
 */
package quantum.org.quran;

import org.greenrobot.eventbus.EventBus;

import bd.org.qm.eve.EventTruck;
import bd.org.qm.gui.DeMediaPlayer;
import bd.org.qm.libhadith.HadithDb;
import bd.org.qm.qmud_client.management.CollectionDefaults;
import bd.org.qm.qmud_client.management.UserCollections;
import bd.org.qm.qmud_client.management.UserNotes;
import quantum.org.quran.controller.FontManager;
import quantum.org.quran.databases.Analytics;
import quantum.org.quran.databases.AudioDatabase;
import quantum.org.quran.databases.DownloadDatabase;
import quantum.org.quran.databases.PlacardCache;
import quantum.org.quran.databases.Pref;
import quantum.org.quran.databases.QuantumPreference;
import quantum.org.quran.databases.ReadingPositionDb;
import quantum.org.quran.databases.RemoteAyatNotificationCache;
import quantum.org.quran.download.StandaloneDownloader;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.dynamics.SuggestionEngine;
import quantum.org.quran.models.dataholder.AyatSelectionHolder;
import quantum.org.quran.ui.ThemeManager;

/**
 * The host's part (robolectric.properties names it): every test starts as a new process would,
 * without the app's singletons and EventBus subscribers of an earlier test in this JVM.
 */
public class TestAlQuranApplication extends AlQuranApplication {
    @Override
    public void onCreate() {
        // Each class here goes through the one-argument renew; a singleton left off this array
        // keeps the state of an earlier test in the same JVM.
        for (Class<?> singleton : new Class<?>[]{QuranCommon.class, AyatSelectionHolder.class, DownloadDatabase.class,
                QuantumPreference.class, RemoteAyatNotificationCache.class, Pref.class, AudioDatabase.class,
                PlacardCache.class, ReadingPositionDb.class, Analytics.class, StandaloneDownloader.class,
                FontManager.class, UserCollections.class, UserNotes.class, DeMediaPlayer.class, HadithDb.class,
                EventTruck.class, SuggestionEngine.class, ThemeManager.class}) {
            TestStores.renew(singleton);
        }
        // Statics renewed by field name: EventBus's default instance, where subscribers are kept,
        // and two cached collections.
        TestStores.renew(EventBus.class, "defaultInstance");
        TestStores.renew(CollectionDefaults.class, "favorite");
        TestStores.renew(Ayat.class, "bookmarkCollection");
        // Called last so the app's own start-up sees the renewed state.
        super.onCreate();
    }
}
