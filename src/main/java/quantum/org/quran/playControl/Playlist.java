/*
 * Holds an ordered list of ayat and a current position for playback, kept as two shared instances
 * on QuranCommon: slot 0, which stops at the ends of its list, and slot 1, which moves on to the
 * neighbouring surah and wraps between 114 and 1. It does not play audio itself. playAtPosition
 * finds the surah's offline audio file and the ayat's start offset for the current language, then
 * posts an ActionPlayEvent. Stop, toggle and missing-file cases post other EventBus events. next
 * and previous move the position and call playAtPosition. Public fields such as isPlaying and
 * currentPlayPosition are read directly by the notification code.
 */
package quantum.org.quran.playControl;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.events.downloads.DownloadRequestEvent;
import quantum.org.quran.events.play.ActionPlayEvent;
import quantum.org.quran.events.play.PlayListEvent;
import quantum.org.quran.events.play.StopMediaPlayerEvent;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.LANGUAGE;
import quantum.org.quran.models.Surah;

public class Playlist {
    private static final String TAG = "Playlist";
    /**
     * Stays null until setPlaylist; surah is the surah of the list's first ayat, or the one loaded
     * when moving across surahs.
     */
    public List<Ayat> ayatPlayList = null;
    public Surah surah = null;
    public MediaPlayer mediaPlayer;
    public int currentPlayPosition = 0;
    public boolean isPlaying = false;
    /**
     * True whenever there is no live player; reset and the surah change in next set it.
     */
    public boolean mediaPlayerReleased = true;
    public int playListInstancePosition = 0;
    public boolean autoNextEnabled = false;
    /**
     * Offset in milliseconds of the current ayat inside its surah's audio file.
     */
    long currentAyatStartPosition = 0;
    private ContentDB contentDB;

    public Playlist(Context context) {
        contentDB = new ContentDB(context);
    }

    public static Playlist getInstance(Context context) {
        return getInstance(0, context);
    }

    /**
     * Every call rewrites the slot number and autoNextEnabled, so both always match the slot they
     * were fetched from.
     */
    public static Playlist getInstance(int listPosition, Context context) {
        if (listPosition == 0) {
            if (QuranCommon.getInstance().primaryPlayList == null)
                QuranCommon.getInstance().primaryPlayList = new Playlist(context);

            QuranCommon.getInstance().primaryPlayList.playListInstancePosition = 0;
            QuranCommon.getInstance().primaryPlayList.autoNextEnabled = false;
            return QuranCommon.getInstance().primaryPlayList;
        }

        if (QuranCommon.getInstance().khatmeQuranPlayList == null)
            QuranCommon.getInstance().khatmeQuranPlayList = new Playlist(context);
        QuranCommon.getInstance().khatmeQuranPlayList.playListInstancePosition = 1;
        QuranCommon.getInstance().khatmeQuranPlayList.autoNextEnabled = true;
        return QuranCommon.getInstance().khatmeQuranPlayList;
    }

    /**
     * Release errors are only printed; the player reference is cleared either way.
     */
    public void reset() {
        mediaPlayerReleased = true;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mediaPlayer = null;
    }

    /**
     * Resets the position and offset to the start before the surah lookup.
     */
    public void setPlaylist(List<Ayat> playlist) {
        this.ayatPlayList = playlist;
        currentPlayPosition = 0;
        currentAyatStartPosition = 0;

        updateInformation();
    }

    private void updateInformation() {
        // An empty or null list leaves the previous surah in place.
        if (ayatPlayList != null && ayatPlayList.size() > 0) {
            Ayat ayat = ayatPlayList.get(0);
            surah = contentDB.getSurah(ayat.identifier.surahIndex);
        }
    }

    public void next() {
        // Example: with 7 ayat the last index is 6. At index 6, slot 0 posts a stop and keeps the
        // position; slot 1 loads the next surah, wrapping 114 to 1, and plays its first ayat.
        if (currentPlayPosition < ayatPlayList.size() - 1) {
            currentPlayPosition++;
        } else {
            if (!autoNextEnabled) {
                stop();
                return;
            }

            int currentSurahIndex = surah.getIndexNumber();
            int nextSurahIndex = (currentSurahIndex < 114) ?
                    currentSurahIndex + 1 : 1;

            loadSurah(nextSurahIndex);

            currentPlayPosition = 0;
            // Releasing a null player throws; the try keeps that from stopping the move to the
            // next surah.
            try {
                mediaPlayer.release();
                mediaPlayerReleased = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        playAtPosition(currentPlayPosition);
    }

    public void previous() {
        if (currentPlayPosition != 0) {
            currentPlayPosition--;
        } else {
            if (!autoNextEnabled) {
                stop();
                return;
            }

            // At the first ayat, slot 1 loads the previous surah (wrapping 1 to 114) and starts at
            // its first ayat, not its last.
            int currentSurahIndex = surah.getIndexNumber();
            int previousSurahIndex = (currentSurahIndex > 1) ?
                    currentSurahIndex - 1 : 114;

            loadSurah(previousSurahIndex);

            currentPlayPosition = 0;
        }

        playAtPosition(currentPlayPosition);
    }

    /**
     * Asks the player directly, unlike the isPlaying field; a null player or an illegal player
     * state gives false.
     */
    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception ignored) {
        }
        return false;
    }

    private void loadSurah(int surahIndex) {
        surah = contentDB.getSurah(surahIndex);
        currentPlayPosition = 0;
        ayatPlayList = contentDB.getAyatList(String.valueOf(surahIndex));
    }

    /**
     * Only posts the stop request; the list and position stay as they are.
     */
    public void stop() {
        EventBus.getDefault().post(new StopMediaPlayerEvent("Stop"));
    }

    public void togglePlayState() {
        EventBus.getDefault().post(new PlayListEvent(this.playListInstancePosition, PlayListEvent.EVENT_TOGGLE_STATE));
    }

    public void playAtPosition(int position) {
        Log.e(TAG, String.format(Locale.US, "[%d] playAtPosition : %d", playListInstancePosition, position));
        // Cleared first, so every early return below leaves the offset at 0.
        currentAyatStartPosition = 0;
        if (ayatPlayList == null) {
            Log.e(TAG, "ayatPlayList is null");
            return;
        }

        // Checks only the upper bound; position must not be negative.
        if (position > ayatPlayList.size() - 1) {
            Log.d(TAG, "Position overflow");
            return;
        }

        Ayat currentPlayingAyat = ayatPlayList.get(position);

        // Audio is stored per surah, so the file is looked up from this ayat's own surah index.
        Surah surah = contentDB.getSurah(currentPlayingAyat.identifier.surahIndex);
        // A missing path and a missing file both ask for a download and return without moving
        // currentPlayPosition.
        if (QuranCommon.isEmpty(surah.getOfflineAudioFilePath())) {
            requestDownload(surah);
            Log.e(TAG, String.format(Locale.US, "[%d][%s] FILE_LOCATION_MIX is null", playListInstancePosition, surah.nameBn));
            return;
        }

        String fileName = surah.getOfflineAudioFilePath();
        File file = new File(fileName);
        if (!file.exists()) {
            Log.e(TAG, String.format(Locale.US, "[%d][%s] Requesting Download", playListInstancePosition, surah.nameBn));
            requestDownload(surah);
            return;
        }


        LANGUAGE language = QuranCommon.getInstance().language;
        // BOTH seeks using the Arabic timings.
        switch (language) {
            case BANGLA:
                currentAyatStartPosition = currentPlayingAyat.banglaAudioTimeFrame.startMillis;
                break;
            case BOTH:
            case ARABIC:
                currentAyatStartPosition = currentPlayingAyat.arabicAudioTimeFrame.startMillis;
                break;
        }

        int seekTo = (int) currentAyatStartPosition;
        Log.d(TAG, "Media Player Seeked to " + seekTo);
        // The position changes only once the audio file is known to exist.
        currentPlayPosition = position;

        // Carries the slot, the seek offset and the file path for whichever subscriber does the
        // actual playback.
        EventBus.getDefault().post(new ActionPlayEvent(playListInstancePosition, seekTo, fileName));
    }

    private void requestDownload(Surah surah) {
        // Marks the slot paused, stops its player, then asks for the surah's audio to be
        // downloaded.
        EventBus.getDefault().post(new PlayListEvent(playListInstancePosition, PlayListEvent.EVENT_PAUSED));
        EventBus.getDefault().post(new StopMediaPlayerEvent("File Not Exists", playListInstancePosition));
        EventBus.getDefault().post(new DownloadRequestEvent("request", surah));
    }
}
