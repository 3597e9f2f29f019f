/*
 * Holds the given context together with the same object cast to MainActivity, for use by the
 * home-screen processing.
 */
package quantum.org.quran.ui.view;

import android.content.Context;

import quantum.org.quran.ui.activity.MainActivity;

public class Processors {

    Context context;
    MainActivity mainActivity;

    /*
    *
    * Constructor for processors
    * Context must be a MainActivity
    *
    * */
    public Processors(Context context) {
        this.context = context;
        // Passing any context that is not a MainActivity throws ClassCastException here.
        this.mainActivity = (MainActivity) context;
    }

    public void processHomeScreen(){
    }
}
