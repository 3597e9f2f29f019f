/*
 * Shows a popup menu anchored to the given view for a surah's download. Choosing the cancel item
 * posts a DownloadControlEvent carrying the cancel message and that surah on the default EventBus.
 * The menu is built fresh on each show call; the constructor only stores its arguments.
 */
package quantum.org.quran.ui.menus;

import android.content.Context;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import org.greenrobot.eventbus.EventBus;

import quantum.org.quran.R;
import quantum.org.quran.events.downloads.DownloadControlEvent;
import quantum.org.quran.models.Surah;

/**
 * Class that helps to provide an abstraction for generating Download Popup .
 */
public class DownloadPopupMenu {
    private static final String TAG = "DownloadPopupMenu";

    private Context context;
    private Surah surah;

    private View view;

    public DownloadPopupMenu(Context context, View view, Surah surah) {
        this.context = context;
        this.view = view;
        this.surah = surah;
    }

    public void show() {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.inflate(R.menu.download_popup_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Cancel is the only handled item; any other id posts no event.
                switch (item.getItemId()) {
                    case R.id.download_popup_menu_cancel:
                        EventBus.getDefault().post(new DownloadControlEvent(DownloadControlEvent.DOWNLOAD_CONTROL_MSG_CANCEL, surah));
                        break;
                }
                return false;
            }
        });
        Log.d(TAG, "PopUpMenu Shown");
        popupMenu.show();
    }
}
