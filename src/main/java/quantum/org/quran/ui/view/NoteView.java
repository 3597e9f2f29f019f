/*
 * Binds one saved-note row in a RecyclerView. It shows the surah's Bengali name with the ayat
 * range in Bangla digits, a plain-text preview of the note, and the note's creation time. Tapping
 * the card opens the full note in a dialogue.
 */
package quantum.org.quran.ui.view;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quantum.org.quran.R;
import quantum.org.quran.data.DataHolder;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.playControl.TimeHelper;
import quantum.org.quran.ui.dialogues.DialogueViewNote;

public class NoteView extends RecyclerView.ViewHolder {


    public NoteView(View itemView) {
        super(itemView);

    }

    public void setAyat(final Ayat ayat) {
        TextView textView_Note = itemView.findViewById(R.id.item_notes_textView_main);
        TextView textView_SuraName = itemView.findViewById(R.id.textView_name);
        TextView textView_date = itemView.findViewById(R.id.textView_date);

        // The range comes from the identifier's start and end ayat numbers, so a span from 5 to 7
        // shows as the surah name followed by "(৫-৭)".
        String surahDetail =
                QuranCache.getInstance().getSurah(ayat.identifier.surahIndex).nameBn
                        + " ("
                        + QuranCommon.getBanglaNumber(ayat.identifier.startAyatNumber)
                        + "-" +
                        QuranCommon.getBanglaNumber(ayat.identifier.endAyatNumber)
                        + ")";
        textView_SuraName.setText(Html.fromHtml(surahDetail));
        textView_SuraName.setTypeface(DataHolder.getDefault().typefaceBangla);

        String noteText;
        if (ayat.getUserNote() != null) {
            // Converting the HTML to a String drops its markup, so the 100-character limit below
            // counts visible text and cannot cut through a tag.
            noteText = Html.fromHtml(ayat.getUserNote().getContent()).toString();
        } else {
            noteText = "";
        }
        // A preview with 150 visible characters keeps the first 100 and gains "...", giving 103
        // characters; text of 100 or fewer is shown whole.
        if (noteText.length() > 100) {
            noteText = noteText.substring(0, 100) + "...";
        }
        if (ayat.getUserNote() != null) {
            textView_date.setText(TimeHelper.getTimeForUserNotes(ayat.getUserNote().header.created));
        }
        textView_Note.setText(Html.fromHtml(noteText));

        // The listener is set again on every bind, so a recycled row always opens the ayat it
        // currently shows.
        itemView.findViewById(R.id.item_notes_card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogueViewNote(itemView.getContext()).showDialogue(ayat);
            }
        });

    }
}
