/*
 * Fetches the size of a remote file through QuranCommon on an AsyncTask, then passes the byte
 * count and its SI-formatted text to the subclass's sizeRetrieved() from onPostExecute. The task
 * starts in the constructor, so creating an instance is enough to begin the lookup.
 */
package quantum.org.quran.download;

import android.os.AsyncTask;
import android.util.Log;

import quantum.org.quran.dynamics.QuranCommon;

public abstract class FileSizeRetriever {
  private static final String TAG = "FileSizeRetriever";

  private final String url;
  private String humanReadableSize;
  private long actualSize;

  public abstract void sizeRetrieved(long size, String humanReadableSize);

  public FileSizeRetriever(String url) {
    this.url = url;
    SizeTask task = new SizeTask();
    task.execute();
  }

  private void onFinish() {
    sizeRetrieved(actualSize, humanReadableSize);
  }

  private class SizeTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
      actualSize = QuranCommon.getFileSize(url);
      Log.d(TAG, "URL : " + url + " > " + actualSize);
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
