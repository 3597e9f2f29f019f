/*
 * Connects a player-control layout to the process-wide DeMediaPlayer. Button clicks and user drags
 * of the seek bar go to the player, and the player's event and progress callbacks come back to set
 * the play/pause icon, the bar and the two time labels. The host screen must call onActivityResume
 * and onActivityPause so this controller is the player's listener only while shown. It must pass
 * EventBus PlayEvents to handleMediaActionEvent. It must call onActivityFinish before
 * onActivityDestroy when the screen is closing, because the finished flag decides whether the
 * MediaPlayer is released.
 */
package bd.org.qm.gui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Binds the player controls (previous, play/pause, next, the progress bar and its times) to
 * DeMediaPlayer. It listens to the player only while the activity is resumed.
 */
public class MediaUiController implements DeMediaPlayer.MediaEventListener, DeMediaPlayer.MediaProgressListener {
	/**
	 * Same text DeMediaPlayer.formatTime gives for zero milliseconds, so the reset labels look
	 * like real times.
	 */
	private static final String ZERO_TIME = "00:00";

	private final ImageButton buttonPrevious, buttonPlayPause, buttonNext;
	private final SeekBar seekBarProgress;
	private final TextView textViewCurrentTime, textViewTotalTime;
	/**
	 * Set only by onActivityFinish and read only by onActivityDestroy.
	 */
	private boolean finished = false;

	public static MediaUiController buildWith(View mediaControlsHolder) {
		return new MediaUiController(mediaControlsHolder);
	}

	private MediaUiController(View mediaControlsHolder) {
		// The holder must contain views with all six ids; findViewById returns null for a missing
		// one, and the listener calls below would then throw NullPointerException.
		buttonPrevious = mediaControlsHolder.findViewById(R.id.buttonPrevious);
		buttonPlayPause = mediaControlsHolder.findViewById(R.id.buttonPlayPause);
		buttonNext = mediaControlsHolder.findViewById(R.id.buttonNext);
		seekBarProgress = mediaControlsHolder.findViewById(R.id.seekBarProgress);
		textViewCurrentTime = mediaControlsHolder.findViewById(R.id.textViewCurrentTime);
		textViewTotalTime = mediaControlsHolder.findViewById(R.id.textViewTotalTime);

		buttonPrevious.setOnClickListener(view -> DeMediaPlayer.getInstance().previous());
		buttonPlayPause.setOnClickListener(view -> DeMediaPlayer.getInstance().playPause());
		buttonNext.setOnClickListener(view -> DeMediaPlayer.getInstance().next());
		// A range of 0..100 matches the percent scale of seekTo and notifyProgress, so the bar
		// value is the percent itself; dragging to 25 on a 200000 ms item seeks to 50000 ms.
		seekBarProgress.setMax(100);
		seekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek. Without the fromUser check, each setProgress from
				// onProgressChanged would call seekTo and pull playback back to the rounded-down
				// percent every second.
				if (fromUser) DeMediaPlayer.getInstance().seekTo(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// Starts in the stopped look: play icon, bar at 0, both labels 00:00.
		onMediaStop();
	}

	public void play(int position) {
		DeMediaPlayer.getInstance().play(position);
	}

	/**
	 * A newly started item may be first or last in the playlist, so the previous/next buttons are
	 * set again.
	 */
	public void handleMediaActionEvent(GuiLibEvents.PlayEvent event) {
		if (event.event.equals("_event_playing_started")) {
			updateNavigationButtons();
		}
	}

	public void onActivityResume() {
		DeMediaPlayer player = DeMediaPlayer.getInstance();
		player.setMediaEventListener(this);
		player.setMediaProgressListener(this);
		// Events were missed while the listener was detached, so the icon is set from the player's
		// present state instead.
		if (player.isPlaying()) onMediaPlay();
		else onMediaPause();
		updateNavigationButtons();
		// Refreshes bar and labels at once; when no item is prepared the player reports nothing
		// and the previous text stays.
		player.notifyProgress();
	}

	public void onActivityPause() {
		DeMediaPlayer player = DeMediaPlayer.getInstance();
		// While detached the player keeps playing but calls into no views of this hidden screen.
		player.setMediaEventListener(null);
		player.setMediaProgressListener(null);
	}

	/**
	 * Leaving the player screen ends the playback.
	 */
	public void onActivityFinish() {
		finished = true;
		DeMediaPlayer.getInstance().stop();
	}

	/**
	 * The MediaPlayer is freed only when the screen was finished; a screen destroyed to be
	 * recreated keeps it playing.
	 */
	public void onActivityDestroy() {
		if (finished) {
			DeMediaPlayer.getInstance().release();
		}
	}

	private void updateNavigationButtons() {
		DeMediaPlayer player = DeMediaPlayer.getInstance();
		int position = player.getCurrentPositionInPlaylist();
		// With 3 items, position 0 disables previous, and position 2 disables next because 3 < 3
		// is false; an empty playlist disables both.
		buttonPrevious.setEnabled(position > 0);
		buttonNext.setEnabled(position + 1 < player.getPlaylistSize());
	}

	@Override
	public void onMediaPlay() {
		buttonPlayPause.setImageResource(android.R.drawable.ic_media_pause);
	}

	@Override
	public void onMediaPause() {
		buttonPlayPause.setImageResource(android.R.drawable.ic_media_play);
	}

	@Override
	public void onMediaStop() {
		onMediaPause();
		seekBarProgress.setProgress(0);
		textViewCurrentTime.setText(ZERO_TIME);
		textViewTotalTime.setText(ZERO_TIME);
	}

	@Override
	public void onPlaylistChanged() {
		updateNavigationButtons();
	}

	@Override
	public void onProgressChanged(int progress, String progressText, String durationText) {
		seekBarProgress.setProgress(progress);
		textViewCurrentTime.setText(progressText);
		textViewTotalTime.setText(durationText);
	}
}
