package quantum.org.quran.download;

import android.os.AsyncTask;
import android.util.Log;

import quantum.org.quran.dynamics.QuranCommon;

/**
 * The size lookup starts as soon as the object is built, and its result arrives later through
 * sizeRetrieved().
 */
public abstract class FileSizeRetriever {
  private static final String TAG = "FileSizeRetriever";

  private final String URL;
  private String humanReadableSize;
  private long actualSize;

  public abstract void sizeRetrieved(long size, String humanReadableSize);

  public FileSizeRetriever(String URL) {
    this.URL = URL;
    Script task = new Script();
    task.execute();
  }

  private void onFinish() {
    sizeRetrieved(actualSize, humanReadableSize);
  }

  private class Script extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... arg0) {
      actualSize = QuranCommon.getFileSize(URL);
      Log.d(TAG, "URL : " + URL + " > " + actualSize);
      humanReadableSize = QuranCommon.humanReadableByteCount(actualSize, true);
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      onFinish();
    }
  }
}
