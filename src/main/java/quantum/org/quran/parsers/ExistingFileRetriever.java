/*
 * Links audio files already on the device to surahs: every path from QuranCommon.getAllFiles is
 * tested against each surah's mix audio file name, and each match is saved as that surah's offline
 * path. The constructor executes the task at once. A non-cancelable ProgressDialog shows progress,
 * then a toast gives the match count and two reload events tell the surah lists to re-read.
 */
package quantum.org.quran.parsers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.events.refresh.ReloadOfflineSurahListEvent;
import quantum.org.quran.events.refresh.ReloadSurahListEvent;
import quantum.org.quran.models.Surah;

public class ExistingFileRetriever {
    private static final String TAG = "ExistingFileRetriever";
	private Context context;
	private ContentDB contentDB;

    public ExistingFileRetriever(Context context) {
		this.context=context;
		this.contentDB=new ContentDB(context);
		new Script().execute();
	}

	private class Script extends AsyncTask<Void, Void, Void> {
		private String msg;
		private ProgressDialog progressDialog;

		/**
		 * Counts file-surah pairs, not distinct surahs: a path matching two surahs adds 2, and a
		 * surah matched by two paths is counted twice, keeping the later path.
		 */
		private int surah_updated_count;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("Please Wait..");
			progressDialog.setMessage("We're searching for files...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			progressDialog.setMessage(msg);
		}

		/**
		 * The progress type is Void, so the text goes through the msg field, which
		 * onProgressUpdate reads on the UI thread.
		 */
		private void updateProgress(String msg) {
			this.msg=msg;
			Script.super.publishProgress();
		}

		@Override
		protected Void doInBackground(Void... params) {
			QuranCommon.tryToSleep(1000);
			updateProgress("Reading Your All Files..");
			List<String> allFiles = QuranCommon.getAllFiles();

			updateProgress("Searching 114 surah Audio in "+allFiles.size()+" files...");
			List<Surah> allSurah = contentDB.getAllSurah();

			surah_updated_count=0;

			for(String filePath:allFiles){
				for(Surah surah:allSurah){
					// This is a substring test on the whole path, so the name also matches inside
					// a longer file name or a folder name.
					if(filePath.contains(surah.getMixAudioFileName())){
						if(surah.mixAudioNames!=null && !surah.getMixAudioFileName().equals("")){
							surah.setOfflineAudioFilePathAndUpdateDb(filePath);
							Log.d(TAG,filePath+" is updated");
							surah_updated_count++;
						}
					}
				}
			}


			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {

			progressDialog.dismiss();

			msg=surah_updated_count+" Files Refreshed To Your Audio List...";
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

			EventBus.getDefault().post(new ReloadSurahListEvent("MSG : Please Reload Surah List"));
			EventBus.getDefault().post(new ReloadOfflineSurahListEvent("MSG : Please Reload OfflineSurah List"));
			super.onPostExecute(aVoid);
		}
	}

}
