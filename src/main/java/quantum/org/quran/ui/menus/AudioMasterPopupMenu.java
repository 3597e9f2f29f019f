/*
 * Shows a popup menu anchored to the given view and turns the chosen item into an
 * AudioManagementEvent for the stored surah. The event is posted on the default EventBus, so
 * whichever subscribers are registered act on it. The menu is inflated on each show call;
 * construction only stores the context, anchor and surah.
 */
package quantum.org.quran.ui.menus;

import android.content.Context;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import org.greenrobot.eventbus.EventBus;

import quantum.org.quran.R;
import quantum.org.quran.events.audio.AudioManagementEvent;
import quantum.org.quran.models.Surah;

/**
 * Class that helps to provide an abstraction for generating the Audio management Popup.
 */
public class AudioMasterPopupMenu {
    private static final String TAG = "AudioMasterPopupMenu";

    private Context context;
    private Surah surah;

    private View view;

    public AudioMasterPopupMenu(Context context, View view, Surah surah) {
        this.context = context;
        this.view = view;
        this.surah = surah;
    }

    public void show() {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.inflate(R.menu.audio_master_popup_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the remove and share items post an event, tagged "remove" or "share" with
                // the surah. Any other item id posts nothing, and the listener returns false in
                // every case.
                switch (item.getItemId()) {
                    case R.id.audio_master_popup_menu_remove:
                        EventBus.getDefault().post(new AudioManagementEvent("remove", surah));
                        break;
                    case R.id.audio_master_popup_menu_share:
                        EventBus.getDefault().post(new AudioManagementEvent("share", surah));
                        break;
                }
                return false;
            }
        });
        Log.d(TAG, "PopUpMenu Shown");
        popupMenu.show();
    }
}
