/*
 * Links one given audio file to the surah whose mix audio file name equals the file's name, and
 * saves its path through the surah model. The constructor starts the task at once. No dialog is
 * shown; a toast reports the result, followed by two reload events for the surah lists.
 */
package quantum.org.quran.parsers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.events.refresh.ReloadOfflineSurahListEvent;
import quantum.org.quran.events.refresh.ReloadSurahListEvent;
import quantum.org.quran.models.Surah;

public class SingleFileAnalyzer {
    private static final String TAG = "SingleFileAnalyzer";
	private String file_path;
	private Context context;
	private ContentDB contentDB;

    public SingleFileAnalyzer(Context context,String file_path) {
    	this.file_path=file_path;
		this.context=context;
		this.contentDB=new ContentDB(context);
		new Script().execute();
	}

	private class Script extends AsyncTask<Void, Void, Void> {
		private String msg;
		private boolean surah_matched=false;
		private String fileName;

		@Override
		protected void onPreExecute() {

		}


		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}


		@Override
		protected Void doInBackground(Void... params) {
			File file=new File(file_path);
			this.fileName=file.getName();

			List<Surah> allSurah = contentDB.getAllSurah();

			for(Surah surah:allSurah){
				// This is an exact match on the bare file name, unlike the substring test on full
				// paths in ExistingFileRetriever. Each matching surah is updated, and msg keeps
				// the last one.
				if(surah.getMixAudioFileName().equals(fileName)){
					surah.setOfflineAudioFilePathAndUpdateDb(file_path);
					Log.d(TAG,file_path+" is updated");
					surah_matched=true;

					msg=file.getName()+" is added to Surah "+surah.nameBn;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {

			// msg is still null here unless a surah matched, so this fills it in; the reload
			// events are posted either way.
			if(surah_matched==false){
				msg=fileName+" doesn't matched any relevant surah";
			}
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

			EventBus.getDefault().post(new ReloadSurahListEvent("MSG : Please Reload Surah List"));
			EventBus.getDefault().post(new ReloadOfflineSurahListEvent("MSG : Please Reload OfflineSurah List"));
			super.onPostExecute(aVoid);
		}
	}

}
