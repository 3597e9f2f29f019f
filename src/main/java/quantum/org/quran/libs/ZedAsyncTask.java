/*
 * Runs doInBackground on a new thread, then posts onPostExecute to the main looper so the second
 * step runs on the UI thread. Each execute call starts a fresh thread.
 */
package quantum.org.quran.libs;

import android.os.Handler;
import android.os.Looper;

public abstract class ZedAsyncTask
{
    public abstract void doInBackground();
    public abstract void onPostExecute();

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doInBackground();
                // Reached only after doInBackground returns normally; an exception there ends the
                // thread, and onPostExecute never runs.
                onFinish();
            }
        }).start();
    }

    private void onFinish()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                onPostExecute();
            }
        });
    }

}
