package bd.org.qm.gui;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide player over the registered playlist, on one android.media.MediaPlayer. Every call
 * is made on the main thread. When an item starts, the listeners hear onMediaPlay and
 * PlayEvent("_event_playing_started") is posted on the EventBus.
 */
public class DeMediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	private static final long PROGRESS_INTERVAL_MS = 1000;

	private static DeMediaPlayer instance = null;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer mediaPlayer;
	private List<AudioInfo> mediaList = new ArrayList<>();
	private int currentPosition = 0;
	// The item loaded in the player; null before the first play and after stop.
	private AudioInfo currentAudio;
	private boolean prepared = false;
	private MediaEventListener mediaEventListener;
	private MediaProgressListener mediaProgressListener;

	private final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				notifyProgress();
				handler.postDelayed(this, PROGRESS_INTERVAL_MS);
			}
		}
	};

	public interface MediaEventListener {
		void onMediaPlay();

		void onMediaPause();

		void onMediaStop();

		void onPlaylistChanged();
	}

	public interface MediaProgressListener {
		/**
		 * progress is 0..100 of the item's duration; the texts are the played and total time.
		 */
		void onProgressChanged(int progress, String progressText, String durationText);
	}

	public static DeMediaPlayer getInstance() {
		if (instance == null) {
			instance = new DeMediaPlayer();
		}
		return instance;
	}

	private DeMediaPlayer() {

	}

	public void setMediaEventListener(MediaEventListener mediaEventListener) {
		this.mediaEventListener = mediaEventListener;
	}

	public void setMediaProgressListener(MediaProgressListener mediaProgressListener) {
		this.mediaProgressListener = mediaProgressListener;
	}

	/**
	 * Replaces the playlist. An item already playing goes on playing.
	 */
	public void registerMediaList(List<AudioInfo> mediaList) {
		this.mediaList = mediaList;
		if (mediaEventListener != null) mediaEventListener.onPlaylistChanged();
	}

	/**
	 * Chooses the item that play/pause starts; it does not start playback.
	 */
	public void setCurrentPositionInPlaylist(int position) {
		currentPosition = position;
	}

	public int getCurrentPositionInPlaylist() {
		return currentPosition;
	}

	public int getPlaylistSize() {
		return mediaList.size();
	}

	public AudioInfo getCurrentAudio() {
		return currentAudio;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	/**
	 * Loads the item at this playlist position; it starts once prepared.
	 */
	public void play(int position) {
		if (position < 0 || position >= mediaList.size()) return;
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
		}
		handler.removeCallbacks(progressUpdater);
		currentPosition = position;
		currentAudio = mediaList.get(position);
		prepared = false;
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(currentAudio.getPath());
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			stop();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		mp.start();
		if (mediaEventListener != null) mediaEventListener.onMediaPlay();
		notifyProgress();
		handler.postDelayed(progressUpdater, PROGRESS_INTERVAL_MS);
		EventBus.getDefault().post(new GuiLibEvents.PlayEvent("_event_playing_started"));
	}

	/**
	 * An item that ends moves on to the next one; the last one stops the player.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (currentPosition + 1 < mediaList.size()) {
			play(currentPosition + 1);
		} else {
			stop();
		}
	}

	/**
	 * Pauses a playing item, resumes a paused one, or plays the current position when nothing is
	 * loaded.
	 */
	public void playPause() {
		if (isPlaying()) {
			mediaPlayer.pause();
			handler.removeCallbacks(progressUpdater);
			if (mediaEventListener != null) mediaEventListener.onMediaPause();
		} else if (prepared) {
			mediaPlayer.start();
			if (mediaEventListener != null) mediaEventListener.onMediaPlay();
			handler.postDelayed(progressUpdater, PROGRESS_INTERVAL_MS);
		} else {
			play(currentPosition);
		}
	}

	public void next() {
		play(currentPosition + 1);
	}

	public void previous() {
		play(currentPosition - 1);
	}

	/**
	 * Seeks the loaded item to progress (0..100) of its duration.
	 */
	public void seekTo(int progress) {
		if (!prepared) return;
		mediaPlayer.seekTo((int) ((long) mediaPlayer.getDuration() * progress / 100));
		notifyProgress();
	}

	public void stop() {
		handler.removeCallbacks(progressUpdater);
		if (mediaPlayer != null) mediaPlayer.reset();
		prepared = false;
		currentAudio = null;
		if (mediaEventListener != null) mediaEventListener.onMediaStop();
	}

	/**
	 * Frees the MediaPlayer; the next play creates a new one.
	 */
	public void release() {
		handler.removeCallbacks(progressUpdater);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
		currentAudio = null;
	}

	/**
	 * Tells the progress listener where the loaded item is; nothing when no item is prepared.
	 */
	public void notifyProgress() {
		if (!prepared || mediaProgressListener == null) return;
		int duration = mediaPlayer.getDuration();
		int current = mediaPlayer.getCurrentPosition();
		int progress = duration > 0 ? (int) ((long) current * 100 / duration) : 0;
		mediaProgressListener.onProgressChanged(progress, formatTime(current), formatTime(duration));
	}

	private static String formatTime(int millis) {
		int seconds = millis / 1000;
		int hours = seconds / 3600;
		int minutes = (seconds / 60) % 60;
		seconds = seconds % 60;
		if (hours > 0) return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
