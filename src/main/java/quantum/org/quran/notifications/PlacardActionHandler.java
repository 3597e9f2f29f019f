/*
 * Base type that Placard creates by class name and gives its JSON data to.
 */
package quantum.org.quran.notifications;

import android.content.Context;

import org.json.JSONObject;

public abstract class PlacardActionHandler {
    public abstract void onHandleAction(Context context, JSONObject data);
}
