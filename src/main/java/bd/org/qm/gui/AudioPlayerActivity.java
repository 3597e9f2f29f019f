/*
 * Shows a playlist of audio items and drives playback through a MediaUiController and the
 * DeMediaPlayer singleton. The caller packs the list as a JSON string extra, and onCreate passes
 * it on as arguments to a single playlist page. That page's fragment parses the list, numbers each
 * item by its index and loads it into the player. Row taps are posted on EventBus as position
 * requests, which the activity forwards to the controller while it is resumed; playing-started
 * events make the fragment redraw so the current item shows in bold. Lifecycle steps are relayed
 * to the controller.
 */
package bd.org.qm.gui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class AudioPlayerActivity extends AppCompatActivity implements DeMediaPlayer.MediaEventListener, DeMediaPlayer.MediaProgressListener, MediaPlayer.OnBufferingUpdateListener {
	private static final String AUDIO_INFO_LIST = "audio_info_list";
	private static final String AUDIO_PLAYLIST_START_POS = "playlist_start_pos";

	/**
	 * Each AudioInfo is turned into JSON and the whole array goes into the Intent as one string;
	 * playlistItemStartPos is an index into that list.
	 */
	public static void start(Context context, List<AudioInfo> audioInfoList, int playlistItemStartPos) {
		Intent starter = new Intent(context, AudioPlayerActivity.class);
		JSONArray array = new JSONArray();
		for (AudioInfo audioInfo :
				audioInfoList) {
			array.put(audioInfo.toJson());
		}
		starter.putExtra(AUDIO_INFO_LIST, array.toString());
		starter.putExtra(AUDIO_PLAYLIST_START_POS, playlistItemStartPos);
		context.startActivity(starter);
	}

	private ViewPager viewPager;

	private MediaUiController controller;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_player);

		final String audioInfoList = getIntent().getStringExtra(AUDIO_INFO_LIST);

		bindViews();
		Fragment fragmentPlaylist = new FragmentPlaylist();
		Bundle arguments = new Bundle();
		arguments.putString(AUDIO_INFO_LIST, audioInfoList);
		// A missing start position defaults to 0, the first item.
		arguments.putInt(AUDIO_PLAYLIST_START_POS, getIntent().getIntExtra(AUDIO_PLAYLIST_START_POS, 0));
		fragmentPlaylist.setArguments(arguments);
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(fragmentPlaylist, "Playlist");

		viewPager.setAdapter(adapter);

		// The controller has to exist before onResume and the lifecycle relays below, which all
		// call it directly.
		controller = MediaUiController.buildWith(findViewById(R.id.mediaControlsHolder));

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	private void bindViews() {
		viewPager = findViewById(R.id.viewPager);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Subscribed only while resumed, so row taps and play events that arrive while paused don't
	 * reach the controller.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		controller.onActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		controller.onActivityPause();
	}

	/**
	 * The controller is told after the superclass finish, on every finish call including the Up
	 * button path.
	 */
	@Override
	public void finish() {
		super.finish();
		controller.onActivityFinish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.onActivityDestroy();
	}

	/**
	 * Holds fragments and titles in two parallel lists; addFragment keeps their indexes aligned,
	 * and adding is the only change offered.
	 */
	static class ViewPagerAdapter extends FragmentPagerAdapter {

		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		public void addFragment(Fragment fragment, String title) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}

	public static class FragmentAudioInfo extends Fragment {

	}

	/**
	 * Lists the items passed in its arguments and highlights the one that is playing.
	 */
	public static class FragmentPlaylist extends Fragment {

		private static final String TAG = "FragmentPlaylist";
		private RecyclerView recyclerView;
		private List<AudioInfo> audioInfoList;
		private AudioAdapter audioAdapter;

		/**
		 * Registered from onStart to onStop, so it can refresh while visible even when the
		 * activity is paused.
		 */
		@Override
		public void onStart() {
			super.onStart();
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
		}

		@Override
		public void onStop() {
			super.onStop();
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEvent(GuiLibEvents.PlayEvent event) {
			// Only the playing-started event causes a full redraw, which moves the bold title to
			// the new current item.
			if (event.event.equals("_event_playing_started")) {
				audioAdapter.notifyDataSetChanged();
			}
		}

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			final String audioInfoListString = getArguments().getString(AUDIO_INFO_LIST);
			final int playlistStart = getArguments().getInt(AUDIO_PLAYLIST_START_POS);
			audioInfoList = new ArrayList<>();
			try {
				JSONArray array = new JSONArray(audioInfoListString);
				// The index i becomes the item's position, which the rows use both to spot the
				// current item and to request playback.
				for (int i = 0; i < array.length(); i++) {
					AudioInfo audioInfo = AudioInfo.fromJSON(array.getJSONObject(i));
					audioInfo.setPosition(i);
					audioInfoList.add(audioInfo);
				}
			} catch (JSONException e) {
				// On a parse error the list keeps the items read before it, and the rest are
				// skipped.
				e.printStackTrace();
			}
			// This runs on every view creation; the start position from the arguments is applied
			// only while nothing is loaded, so a recreated view keeps the playing item.
			DeMediaPlayer.getInstance().registerMediaList(audioInfoList);
			if (DeMediaPlayer.getInstance().getCurrentAudio() == null)
				DeMediaPlayer.getInstance().setCurrentPositionInPlaylist(playlistStart);

			View v = inflater.inflate(R.layout.fragment_playlist, container, false);
			recyclerView = v.findViewById(R.id.recyclerView);
			audioAdapter = new AudioAdapter(audioInfoList);
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
			recyclerView.setAdapter(audioAdapter);
			return v;
		}
	}

	@Override
	public void onProgressChanged(int progress, String progressText, String durationText) {
	}

	@Override
	public void onMediaPlay() {
	}

	@Override
	public void onMediaPause() {
	}

	@Override
	public void onMediaStop() {
	}

	@Override
	public void onPlaylistChanged() {
	}

	public static class Events {
		public static class RequestAudioPlayByPosition {
			public final int position;

			public RequestAudioPlayByPosition(int position) {
				this.position = position;
			}
		}
	}

	private static class AudioViewHolder extends RecyclerView.ViewHolder {
		private static final String TAG = "AudioViewHolder";
		private final TextView title;

		public AudioViewHolder(View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.title);
		}

		/**
		 * Bold marks the row whose position equals the current audio's; with nothing loaded, every
		 * row is plain. The click posts the row's stored position rather than its adapter index,
		 * and the two match here because positions come from list order.
		 */
		public void bind(final AudioInfo audioInfo) {
			AudioInfo current = DeMediaPlayer.getInstance().getCurrentAudio();
			if (current != null && current.getPosition() == audioInfo.getPosition()) {
				title.setText(Html.fromHtml("<b>" + audioInfo.getTitle() + "</b>"));
			} else {
				title.setText(audioInfo.getTitle());
			}
			title.setOnClickListener(view -> EventBus.getDefault().post(new Events.RequestAudioPlayByPosition(audioInfo.getPosition())));
		}
	}

	private static class AudioAdapter extends RecyclerView.Adapter<AudioViewHolder> {

		/**
		 * Shares the fragment's list instance, so the adapter shows whatever that list holds.
		 */
		private final List<AudioInfo> audioInfoList;

		private AudioAdapter(List<AudioInfo> audioInfoList) {
			this.audioInfoList = audioInfoList;
		}

		@NonNull
		@Override
		public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_summary, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull AudioViewHolder holder, int position) {
			AudioInfo info = audioInfoList.get(position);
			holder.bind(info);
		}

		@Override
		public int getItemCount() {
			return audioInfoList.size();
		}
	}

	/**
	 * Receives the position requests posted by row clicks.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Events.RequestAudioPlayByPosition event) {
		controller.play(event.position);
	}

	/**
	 * The same PlayEvent the fragment receives; here it is handed to the controller to act on.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(GuiLibEvents.PlayEvent event) {
		controller.handleMediaActionEvent(event);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

	}
}
