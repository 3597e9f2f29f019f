/*
 * Placard handler that opens the remote message viewer with the placard's JSON data; Placard
 * creates it by reflection.
 */
package quantum.org.quran.notifications;

import android.content.Context;

import org.json.JSONObject;

import quantum.org.quran.firebase.RemoteMessageViewerActivity;

public class RemoteMessageHandler extends PlacardActionHandler{

    @Override
    public void onHandleAction(Context context, JSONObject data) {
        RemoteMessageViewerActivity.openMessage(context,data);
    }
}
