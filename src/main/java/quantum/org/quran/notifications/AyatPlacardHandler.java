/*
 * Opens the surah and ayat that a placard's uid points to.
 */
package quantum.org.quran.notifications;

import android.content.Context;

import org.json.JSONObject;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.models.AyatIdNum;

public class AyatPlacardHandler extends PlacardActionHandler{

    @Override
    public void onHandleAction(Context context, JSONObject data) {
        // Any parse or lookup failure, such as a non-numeric index, is only printed, so a bad
        // placard does nothing.
        try{
            String uid = data.getString(Placard.KEY_UID);
            AyatIdNum idNum = AlQuranApplication.constructIdNum(uid);

            int surahIndex = Integer.parseInt(idNum.surahIndexNum);
            int ayatIndex = Integer.parseInt(idNum.startNum);

            AlQuranApplication.launchSurah(context,surahIndex,ayatIndex);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
