/*
 * Lists the surahs that AudioDatabase reports as having audio, between a header row and a final
 * row holding add and search buttons. Each row in between maps to one uid in surahUidList; its
 * Surah is read fresh from ContentDB and drawn by a SurahAudioView kept in the row's tag. The add
 * button opens a ChooseFileDialogue at the external storage root and passes the chosen path to
 * analyze, while the search button builds an ExistingFileRetriever. reSortList only reorders the
 * uid list and does not call notifyDataSetChanged itself.
 */
package quantum.org.quran.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.controller.FontManager;
import quantum.org.quran.databases.Analytics;
import quantum.org.quran.databases.AudioDatabase;
import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.models.Surah;
import quantum.org.quran.parsers.ExistingFileRetriever;
import quantum.org.quran.parsers.SingleFileAnalyzer;
import quantum.org.quran.ui.dialogues.ChooseFileDialogue;
import quantum.org.quran.ui.view.SurahAudioView;

public class OfflineAdapter extends BaseAdapter {

    private static String TAG = "OfflineAdapter";
    private Context context = null;
    public ContentDB contentDB = null;
    private static String FILE_SEARCH_TRANS = "File Search Trans";
    /**
     * Read once in the constructor; list row n, for n from 1 to the list size, shows entry n - 1.
     */
    public List<String> surahUidList;
    private Typeface typeface_bangla = null;

    public OfflineAdapter(Context cx) {
        this.context = cx;
        contentDB = new ContentDB(this.context);
        surahUidList = AudioDatabase.getInstance().getExistingUids();
        typeface_bangla = FontManager.getInstance().getDefinedBanglaFont();
    }

    public void reSortList() {
        // Compares the surah indexes parsed from each uid as numbers, so e.g. index 2 sorts before
        // index 10 whatever the uid text.
        Collections.sort(surahUidList, new Comparator<String>() {
            @Override
            public int compare(String uid1, String uid2) {
                return Integer.valueOf(AlQuranApplication.getSurahIndexFromUid(uid1)).compareTo(AlQuranApplication.getSurahIndexFromUid(uid2));
            }
        });
    }

    public void analyze(String filePath) {
        SingleFileAnalyzer analyzer = new SingleFileAnalyzer(context, filePath);
    }


    @Override
    public int getItemViewType(int position) {
        // Example with 3 uids: the count is 5, position 0 is the header (type 0), position 4 is
        // the button row (type 2), and positions 1 to 3 are surah rows (type 1).
        if (position == 0) return 0;
        else if (position == getCount() - 1) return 2;
        else return 1;
    }

    @Override
    public int getCount() {
        // Two fixed rows, so an empty list still shows the header and the buttons.
        return surahUidList.size() + 2;
    }

    @Override
    public Surah getItem(int position) {
        if (position == 0) return null;
        else if (position == getCount() - 1) return null;
        // Read from the database: a download stores its path on another Surah object than the
        // cache's.
        else return contentDB.getSurah(AlQuranApplication.getSurahIndexFromUid(surahUidList.get(position - 1)));
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Surah surah = getItem(position);
        final int vtype = getItemViewType(position);

        // Only header and button layouts are inflated here, since surah rows are built below by
        // SurahAudioView; the button listeners are set once at inflation, as a type-2 row is only
        // recycled as another type-2 row.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (vtype) {
                case 0:
                    //Header
                    convertView = inflater.inflate(R.layout.item_offline_header, null);
                    break;
                case 2:
                    //Add/Search
                    convertView = inflater.inflate(R.layout.item_offline_add_exisiting, null);

                    convertView.findViewById(R.id.item_offline_add_existing_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.logEvent("addExistingSurahAudio");
                            startAddNewFileWithDefaultBrowser();
                        }
                    });
                    convertView.findViewById(R.id.item_offline_search_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.logEvent("searchForExistingAUdio");
                            search_for_existing_files();
                        }
                    });
                    break;
            }

        }

        SurahAudioView view = null;

        // Common View
        switch (vtype) {
            case 1:
                // A new SurahAudioView is made only for a fresh row; a recycled row reuses the one
                // in its tag, which is refreshed with the new surah below.
                if (convertView == null) {
                    view = new SurahAudioView(surah);
                    convertView = view.getView(context);
                    convertView.setTag(view);
                }
                view = (SurahAudioView) convertView.getTag();
                break;
            case 0: {
                //Header
                final TextView title = convertView.findViewById(R.id.item_offline_header_title);
                title.setTypeface(typeface_bangla);

                final TextView details = convertView.findViewById(R.id.item_offline_header_detail);
                details.setTypeface(typeface_bangla);

                // With surahs present, the detail line shows their count in Bangla digits followed
                // by fixed Bangla text; otherwise it is cleared.
                if (surahUidList.size() != 0)
                    details.setText(QuranCommon.getBanglaNumber(String.valueOf(surahUidList.size())) + "টি সূরা");
                else
                    details.setText("");
            }
            break;
        }

        switch (vtype) {
            case 0:
                break;
            case 1:
                // Only surah rows need refreshing on every bind; the header text is set above and
                // the button row has no data.
                view.refreshView(context, convertView, surah);
                break;
            case 2:
                break;
        }
        return convertView;
    }

    private void search_for_existing_files() {
        ExistingFileRetriever fileRetriever = new ExistingFileRetriever(context);
    }


    /**
     * Opens a file chooser dialogue to import a new file
     */
    private void startAddNewFileWithDefaultBrowser() {
        // The chooser opens at the external storage root, and the anonymous subclass routes the
        // selected absolute path to analyze.
        String default_path = Environment.getExternalStorageDirectory().getAbsolutePath();
        ChooseFileDialogue dialogue = new ChooseFileDialogue(context, default_path) {
            @Override
            public void FileSelected(String absolute_path) {
                analyze(absolute_path);
            }
        };
        dialogue.showDialogue();
    }

}
