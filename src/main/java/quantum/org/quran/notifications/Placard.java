/*
 * One stored notification message: an id, JSON data with uid, title and description, a time, a
 * read flag and the name of the handler class that acts on it. Only the read flag can change, and
 * handleAction sets it once a handler has run, both here and in PlacardCache.
 */
package quantum.org.quran.notifications;

import android.content.Context;

import org.json.JSONObject;

import quantum.org.quran.databases.PlacardCache;

public class Placard {

    public static final String KEY_UID = "uid";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DES = "des";

    public final int id;
    public final JSONObject data;
    public final long time;
    private boolean isRead = false;
    public final String placardHandlerClassName;

    public Placard(int id, JSONObject data, boolean isRead, String placardHandlerClassName, long time){
        this.id = id;
        this.data = data;
        this.isRead = isRead;
        this.placardHandlerClassName = placardHandlerClassName;
        this.time = time;
    }

    public boolean isPlacardRead() {
        return isRead;
    }

    public String getTitle(){
        return getValue(KEY_TITLE);
    }

    public String getDescription(){
        return getValue(KEY_DES);
    }

    public String getTrimmedDescription(){
        if (placardHandlerClassName.equals("quantum.org.quran.notifications.RemoteMessageHandler")){

        }
        return null;
    }

    /**
     * Returns null and prints the error when the key is missing or not a string.
     */
    private String getValue(String key){
        try {
            return data.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the handler by reflection, so it needs a public no-argument constructor and must
     * extend PlacardActionHandler. The placard is marked read only after the handler returns
     * without throwing.
     */
    public void handleAction(Context context){
        try {
            Class<?> clazz = Class.forName(placardHandlerClassName);
            PlacardActionHandler actionHandler = null;
            try {
                actionHandler = (PlacardActionHandler) clazz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            if (actionHandler != null) {
                actionHandler.onHandleAction(context, data);
                isRead = true;
                PlacardCache.getInstance().markAsRead(id);
            }
        } catch (ClassNotFoundException e) {
            // an unknown handler class is silently ignored
        }

    }
}
