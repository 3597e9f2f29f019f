package quantum.org.quran.ui.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

import quantum.org.quran.R;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.models.Surah;
import quantum.org.quran.ui.menus.AudioMasterPopupMenu;
import quantum.org.quran.ui.menus.DownloadPopupMenu;

/**
 * Builds and fills one list row for a surah's offline audio: title, file name, file size and a
 * popup menu.
 */
public class SurahAudioView {

    private final static String TAG = "SurahAudioView";
    private Surah surah;

    //Item view
    private View linearLayout_main;
    private TextView textView_title;
    private TextView textView_status;
    private TextView textView_size;
    private ImageButton imageButton_menu;

    /**
     *
     * @param surah to show
     */

    public SurahAudioView(Surah surah) {
        this.surah = surah;
    }


    /**
     *
     * get the item view for this adapter
     *
     * */

    public View getView(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Receive the layout inflater
        View rowView = inflater.inflate(R.layout.item_offline_sura, null);

        return rowView;
    }


    /**
     *
     * refresh the view with ui update
     * for predefined surah
     *
     * */

    public void refreshView(final Context context,View rowView, Surah surah){

        // Replaced on every refresh because the menu listener reads this.surah, so it acts on the
        // surah last bound to a reused row.
        this.surah = surah;

        //init views
        linearLayout_main = rowView.findViewById(R.id.item_offline_card_view);
        textView_title = rowView.findViewById(R.id.item_offline_textView_title);
        textView_status = rowView.findViewById(R.id.item_offline_textView_surah_status);
        textView_size = rowView.findViewById(R.id.item_offline_textView_size);

        imageButton_menu = rowView.findViewById(R.id.item_offline_imageButton_menu);

        // Status and size are shown only when the audio file exists; a reused row's old text is
        // cleared first, and any failure resolving the path is logged.
        textView_status.setText("");
        textView_size.setText("");
        try{
            File file = new File(surah.getOfflineAudioFilePath());

            if (file.exists()) {
                textView_status.setText(file.getName());
                textView_size.setText(QuranCommon.humanReadableByteCount(file.length(), true));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        //set data
        textView_title.setText(surah.nameBn.trim());

        linearLayout_main.setOnClickListener(v -> {
        });

        imageButton_menu.setOnClickListener(view -> {
            // A non-empty offline path opens the player menu; an empty one opens the download
            // menu.
            if (!QuranCommon.isEmpty(this.surah.getOfflineAudioFilePath())) {//Play Mode
                new AudioMasterPopupMenu(context, view, this.surah).show();
                Log.d(TAG, "Menu Mode : AudioMasterPopupMenu, FILE_LOCATION_MIX = " + this.surah.getOfflineAudioFilePath());
            } else {//download mode
                new DownloadPopupMenu(context, view, this.surah).show();
            }
        });
    }

}
