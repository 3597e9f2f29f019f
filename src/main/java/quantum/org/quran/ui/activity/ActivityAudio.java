/*
 * Screen listing downloaded surah audio and keeping that list in step with download and file
 * events. onCreate sets the toolbar and title and starts AudioInspector, which runs the
 * application's surah audio consistency check off the main thread and then attaches the list view
 * to offlineAdapter. onResume builds an adapter and registers with EventBus, and onPause
 * unregisters. The subscriber methods therefore run only while the screen is in front, and they
 * always find an adapter. They edit the adapter's surahUidList and refresh it, delete an offline
 * file, or share it through a chooser.
 */
package quantum.org.quran.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.splunk.mint.Mint;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.databases.AudioDatabase;
import quantum.org.quran.events.audio.AudioManagementEvent;
import quantum.org.quran.events.downloads.DownloadControlEvent;
import quantum.org.quran.events.downloads.DownloadRequestEvent;
import quantum.org.quran.events.downloads.DownloadStatusEvent;
import quantum.org.quran.events.refresh.ReloadOfflineSurahListEvent;
import quantum.org.quran.events.refresh.ReloadSurahListEvent;
import quantum.org.quran.models.Surah;
import quantum.org.quran.ui.ThemeManager;
import quantum.org.quran.ui.adapters.OfflineAdapter;

public class ActivityAudio extends BaseActivity
{
	/** Constants **/
	private static final String TAG = "ActivityAudio";
	private static final boolean DEBUG_MODE = false;

	/** Components **/
	public OfflineAdapter offlineAdapter;
	public ListView listView_main;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(ThemeManager.currentActivityThemeStyle());

		setSupportActionBar(findViewById(R.id.toolbar));

		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		setTitle("alQuran Audio");
		// The consistency check finishes before the list is attached, so the adapter is shown only
		// after the audio state has been checked.
		new AudioInspector(this).execute();
	}

	private void addAudioListUI()
	{
		// onResume has usually created the adapter already; this covers the case where it has not.
		if (offlineAdapter == null)
		{
			offlineAdapter = new OfflineAdapter(getContext());
		}
		listView_main = findViewById(R.id.fragment_home_listView_main);
		listView_main.setAdapter(offlineAdapter);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.d(TAG, "onStart");
		// Each resume replaces the adapter; it reaches the list view here only once AudioInspector
		// has found that view, otherwise addAudioListUI attaches it later.
		offlineAdapter = new OfflineAdapter(getContext());
		// The isRegistered checks keep repeated resume and pause calls from registering twice or
		// unregistering when not registered.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		offlineAdapter = new OfflineAdapter(getContext());
		if (listView_main != null)
		{
			listView_main.setAdapter(offlineAdapter);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Log.d(TAG, "onStop");
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void statusUpdate(DownloadStatusEvent event)
	{
		// Only a redraw; the uid list is not changed here.
		offlineAdapter.notifyDataSetChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void cancelDownload(DownloadControlEvent downloadControlEvent)
	{
		Surah surah = downloadControlEvent.surah;
		offlineAdapter.surahUidList.remove(surah.constructUid());
		offlineAdapter.notifyDataSetChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void newDownload(DownloadRequestEvent downloadRequestEvent)
	{
		// Other request messages are ignored; a new download adds its uid and the list is
		// re-sorted so the new entry appears in order.
		if (downloadRequestEvent.msg.equals(DownloadRequestEvent.NEW_DOWNLOAD_MSG_DOWNLOAD))
		{
			Surah surah = downloadRequestEvent.surah;
			offlineAdapter.surahUidList.add(surah.constructUid());
			offlineAdapter.reSortList();
			offlineAdapter.notifyDataSetChanged();
			Log.d(TAG, "Download added in Adapter " + downloadRequestEvent.surah.getIndexNumber());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleAudioManagementEvents(AudioManagementEvent audioManagementEvent)
	{
		Surah surah = audioManagementEvent.surah;

		if (audioManagementEvent.msg.equals(AudioManagementEvent.REMOVE))
		{
			// The file is removed first, then its uid and its stored path, so neither the list nor
			// the database keeps pointing at the deleted file.
			File file = new File(surah.getOfflineAudioFilePath());
			if (file.exists())
			{
				file.delete();
			}
			offlineAdapter.surahUidList.remove(surah.constructUid());
			surah.setOfflineAudioFilePathAndUpdateDb(null); // database updated

			offlineAdapter.notifyDataSetChanged();

			try
			{
				// Posted so screens showing the surah list reload; a failure is printed and
				// reported to Mint without undoing the removal.
				EventBus.getDefault().post(new ReloadSurahListEvent("Surah Deleted"));
			} catch (Exception e)
			{
				e.printStackTrace();
				Mint.logException(e);
			}
		} else if (audioManagementEvent.msg.equals(AudioManagementEvent.SHARE))
		{

			/** Creating the paths and uris **/
			File audio;
			Uri uri;
			String filePath;
			filePath = surah.getOfflineAudioFilePath();

			audio = new File(filePath);
			uri = Uri.fromFile(audio);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("audio/*");

			/** Passing the Uri **/
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				Uri fileUri = FileProvider.getUriForFile(
						getActivity(),
						getContext()
								.getPackageName() + ".provider",
						audio);

				intent.putExtra(Intent.EXTRA_STREAM, fileUri);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else
			{
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			}

			/** Sharing the Uri **/
			Intent chooserIntent;
			String chooserTitle = "Share " + audio.getName();
			chooserIntent = Intent.createChooser(intent, chooserTitle);
			startActivity(chooserIntent);
		}
	}

	/**
	 * Replaces the whole uid list with what the audio database holds now; no thread mode is given,
	 * so this runs on the posting thread.
	 */
	@Subscribe
	public void reloadList(ReloadOfflineSurahListEvent reloadOfflineSurahListEvent)
	{

		/** Fetching the existing audio uids from the database **/
		offlineAdapter.surahUidList = AudioDatabase.getInstance().getExistingUids();
		offlineAdapter.notifyDataSetChanged();
		Log.d(TAG, "Message Processed {" + reloadOfflineSurahListEvent.msg + "}");
	}

	/**
	 * Acts only on SHARE messages and sends the file Uri as is, starting the chooser from this
	 * activity's context.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	private void shareAudio(AudioManagementEvent audioManagementEvent)
	{
		if (!audioManagementEvent.msg.equals(AudioManagementEvent.SHARE))
		{
			return;
		}

		/** Creating the paths and uris **/
		File audio;
		Uri uri;
		String filePath;
		filePath = audioManagementEvent.surah.getOfflineAudioFilePath();

		audio = new File(filePath);
		uri = Uri.fromFile(audio);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("audio/*");

		/** Passing the Uri **/
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		/** Sharing the Uri **/
		Intent chooserIntent;
		String chooserTitle = "Share " + audio.getName();

		chooserIntent = Intent.createChooser(intent, chooserTitle);
		getContext().startActivity(chooserIntent);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// Handle home button
		if (item.getItemId() == android.R.id.home)
		{
			finish();
		}

		// The home press still passes to the superclass after finish.
		return super.onOptionsItemSelected(item);
	}


	private AppCompatActivity getActivity()
	{
		return this;
	}

	private Context getContext()
	{
		return this;
	}

	@Override
	public int getContentLayoutResource()
	{
		return R.layout.activity_audio;
	}

	private static class AudioInspector extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Held weakly so the running task does not keep a finished activity alive.
		 */
		private WeakReference<ActivityAudio> activityReference;

		AudioInspector(ActivityAudio activityAudio)
		{
			activityReference = new WeakReference<>(activityAudio);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			AlQuranApplication.runSurahAudioConsistencyCheck();
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			ActivityAudio activity = activityReference.get();

			// A finishing or collected activity gets no UI work.
			if (activity == null || activity.isFinishing())
			{
				return;
			}

			activity.addAudioListUI();
		}
	}
}
