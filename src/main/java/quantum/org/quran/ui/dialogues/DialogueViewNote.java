/*
 * Shows an ayat and its user note read-only in a full-screen dialog. It builds one HTML page:
 * Arabic text, Bangla text, the note's creation and last-modified times, then the note's HTML. The
 * page is rendered in a WebView with the kalpurush font from assets. The Open button closes the
 * dialog and launches the surah at the block's first ayat, and both showing the dialog and opening
 * the surah log analytics events.
 */
package quantum.org.quran.ui.dialogues;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.databases.Analytics;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.playControl.TimeHelper;

public class DialogueViewNote {

    private Context context;

    public DialogueViewNote(Context context){
        this.context = context;
    }

    public void showDialogue(final Ayat ayat){

        String title = "Note for Surah " +
                ayat.identifier.surahIndex + " ayat "
                + ayat.identifier.startAyatNumber + "-" + ayat.identifier.endAyatNumber;

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialogue_note_view);
        dialog.setTitle(title);

        // The page order is: enlarged Arabic text, then Bangla text, then the dates, then the note
        // itself.
        StringBuilder markup = new StringBuilder();

        markup.append("<p><big>");
        markup.append(ayat.arabicDescription);
        markup.append("</big></p>");

        markup.append("<p>");
        markup.append(ayat.banglaDescription);
        markup.append("</p>");

        StringBuilder stats_creation = new StringBuilder();

        // Dates appear only when a note is attached; without one the page holds just the two
        // texts.
        if (ayat.getUserNote() != null) {
            stats_creation.append("<font color=\"#4bb302\"> Created On ")
                    .append(TimeHelper.getTimeForUserNotes(ayat.getUserNote().header.created))
                    .append(" </font>")
                    .append("<br/>");

            stats_creation.append("<font color=\"#4bb302\"> Last Modified ")
                    .append(TimeHelper.getTimeForUserNotes(ayat.getUserNote().header.getModified()))
                    .append(" </font>")
                    .append("<br/>");
        }


        // Stays empty when there is no note, so nothing follows the verses.
        String content = "";

        if(ayat.getUserNote() != null)
            content = ayat.getUserNote().getContent();

        markup.append(stats_creation).append(content);

        String html = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: "
                + "url(\"file:///android_asset/kalpurush.ttf\")" + "}body {font-family: MyFont;font-size: medium;text-align: justify;}</style></head><body>"
                + markup + "</body></html>";

        WebView view = dialog.findViewById(R.id.dialogue_note_webview);
        view.getSettings().setJavaScriptEnabled(true);

        // The page is passed as UTF-8 text/html with an empty base URL.
        view.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

        Button button_open = dialog.findViewById(R.id.dialogue_note_button_open);

        button_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                openSurah(ayat);
            }
        });

        dialog.show();

        Analytics.logEvent("noteViewDlgShown");
    }

    /**
     * Opens the surah scrolled to startAyatNumber, the first ayat of the block.
     */
    private void openSurah(Ayat ayat){
        AlQuranApplication.launchSurah(context, ayat.identifier.surahIndex,
                ayat.identifier.startAyatNumber);
        Analytics.logEvent("opnSurahFromNoteClk");
    }
}
