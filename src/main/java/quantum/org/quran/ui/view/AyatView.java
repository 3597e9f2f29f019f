/*
 * Renders one ayat as a row and handles that row's buttons. Callers construct it, call setParent
 * with the adapter, call getView to inflate the row and then call updateView, which needs both
 * itemView and parent. updateView fills the Arabic and Bangla text by language, along with the
 * note and the favorite, bookmark and play states, and shows control buttons only for the ayat
 * held in the shared AyatSelectionHolder. Click handlers change the ayat or the selection and then
 * call parent.notifyDataSetChanged so rows are redrawn from the new state. Play, share, copy and
 * note actions go to Playlist, a share chooser, the clipboard and DialogueTextEditor.
 */
package quantum.org.quran.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.controller.FontManager;
import quantum.org.quran.databases.Analytics;
import quantum.org.quran.databases.Pref;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.LANGUAGE;
import quantum.org.quran.models.dataholder.AyatListDataHolder;
import quantum.org.quran.models.dataholder.AyatSelectionHolder;
import quantum.org.quran.playControl.Playlist;
import quantum.org.quran.ui.adapters.AyatListAdapter;
import quantum.org.quran.ui.dialogues.DialogueTextEditor;

public class AyatView {
    private static final String TAG = "AyatView";

    private Ayat ayat;
    private View itemView;
    private AyatViewHolder ayatViewHolder;
    private Context context;
    /**
     * Must be set before updateView, since the play drawables, isPlaying and notifyDataSetChanged
     * all come from it.
     */
    private AyatListAdapter parent;
    /**
     * Supplies the display language, the star and bookmark drawables, and ayatIdNumArray, the id
     * order used to find a play position.
     */
    private AyatListDataHolder ayatListDataHolder;


    public AyatView(Context context, Ayat ayat, AyatListDataHolder ayatListDataHolder) {
        this.ayat = ayat;
        this.ayatListDataHolder = ayatListDataHolder;
        this.context = context;
    }

    public Ayat getAyat() {
        return ayat;
    }

    public void setAyat(Ayat ayat) {
        this.ayat = ayat;
    }

    public void setParent(AyatListAdapter parent) {
        this.parent = parent;
    }


    /**
     * Inflates with no parent, so each call makes a new row and replaces itemView; updateView
     * binds to the latest one.
     */
    public View getView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        itemView = inflater.inflate(R.layout.item_ayat, null);
        return (itemView);
    }


    private void bindView() {
        ayatViewHolder = new AyatViewHolder();

        ayatViewHolder.textArabic = itemView.findViewById(R.id.item_ayat_textView_des_arabic);
        ayatViewHolder.textBangla = itemView.findViewById(R.id.textView_bangla);
        ayatViewHolder.linearLayoutNoteHolder = itemView.findViewById(R.id.linearLayout_noteHolder);
        ayatViewHolder.textViewNote = itemView.findViewById(R.id.textView_note);
        ayatViewHolder.buttonBookmark = itemView.findViewById(R.id.item_ayat_bookmark_button);
        ayatViewHolder.buttonFavorite = itemView.findViewById(R.id.item_ayat_star_button);
        ayatViewHolder.buttonPlay = itemView.findViewById(R.id.item_ayat_play);
        ayatViewHolder.buttonShare = itemView.findViewById(R.id.item_ayat_share);
        ayatViewHolder.buttonComment = itemView.findViewById(R.id.item_ayat_comment);
        ayatViewHolder.buttonCopy = itemView.findViewById(R.id.item_ayat_copy);
        ayatViewHolder.playMark = itemView.findViewById(R.id.item_ayat_playMark);

        // The row's tag points back to this AyatView, so code holding only the View can reach it.
        itemView.setTag(this);
    }


    public void updateView() {
        bindView();

        String ayatTextArabicRaw = "";

        try {
            // The Arabic text is reduced to plain text and wrapped in <big>. If this throws, the
            // Arabic text stays empty.
            ayatTextArabicRaw = "<big>" + Html.fromHtml(ayat.arabicDescription).toString() + "</big>";
        } catch (Exception ex) {
            //ignore
        }

        String ayatTextBanglaRaw = "" + Html.fromHtml(ayat.banglaDescription).toString();

        String descriptionBangla = "";
        // Only BOTH and BANGLA fill the Bangla text; with ARABIC it stays empty.
        switch (ayatListDataHolder.language) {

            case BOTH:
                descriptionBangla += ayatTextBanglaRaw;
                break;
            case BANGLA:
                descriptionBangla += ayatTextBanglaRaw;
                break;
        }

        // Entries that are not a surah index always show the raw Bangla HTML inside <pre>,
        // whatever the language.
        if (QuranCommon.isSurahIndex(ayat.identifier.surahIndex) == false) {
            descriptionBangla = "<pre>" + ayat.banglaDescription + "</pre>";
        }

        // The note area shows when a note exists. Without a note it shows only for the selected
        // ayat, and there the empty area opens the note editor through its click listener below.
        if (ayat.getUserNote() != null) {
            ayatViewHolder.linearLayoutNoteHolder.setVisibility(View.VISIBLE);
            ayatViewHolder.textViewNote.setText(Html.fromHtml(ayat.getUserNote().getContent()));
        } else {
            ayatViewHolder.textViewNote.setText("");
            if (!AyatSelectionHolder.getInstance().isSelected(ayat.idNum)) {
                ayatViewHolder.linearLayoutNoteHolder.setVisibility(View.GONE);
            } else {
                ayatViewHolder.linearLayoutNoteHolder.setVisibility(View.VISIBLE);
            }
        }

        ayatViewHolder.textBangla.setText(Html.fromHtml(descriptionBangla));
        ayatViewHolder.textBangla.setTextSize(TypedValue.COMPLEX_UNIT_SP, Pref.getFontSize());
        ayatViewHolder.textBangla.setTypeface(FontManager.getInstance().getDefinedBanglaFont());

        ayatViewHolder.textArabic.setText(Html.fromHtml(ayatTextArabicRaw));
        ayatViewHolder.textArabic.setTypeface(FontManager.getInstance().getDefinedArabicFont());
        // Arabic is sized larger by the ratio. With font size 18 and ratio 4, Arabic shows at 22sp
        // while Bangla stays at 18sp.
        ayatViewHolder.textArabic.setTextSize(TypedValue.COMPLEX_UNIT_SP, Pref.getFontSize() + Pref.getFontRatio());

        if (ayat.isFavorite()) {
            ayatViewHolder.buttonFavorite.setImageDrawable(ayatListDataHolder.drawableStarOn);
        } else {
            ayatViewHolder.buttonFavorite.setImageDrawable(ayatListDataHolder.drawableStarOff);
        }

        if (ayat.isBookmarked()) {
            ayatViewHolder.buttonBookmark.setImageDrawable(ayatListDataHolder.drawableBookmarkOn);
        } else {
            ayatViewHolder.buttonBookmark.setImageDrawable(ayatListDataHolder.drawableBookmarkOff);
        }


        ayatViewHolder.linearLayoutNoteHolder.setOnClickListener(v -> {
            // clicking the note opens the comment editor
            ayatViewHolder.buttonComment.performClick();
        });

        // Only the model changes here. notifyDataSetChanged asks the adapter to redraw, and the
        // star icon is chosen in updateView from isFavorite.
        ayatViewHolder.buttonFavorite.setOnClickListener(v -> {
            if (ayat.isFavorite()) {
                ayat.unMarkFromFavorite();
            } else {
                ayat.markAsFavorite();
            }

            parent.notifyDataSetChanged();
            Analytics.logEvent("favBtnInAyatClk", ayat.constructUid());
        });

        // Same pattern as favorite: toggle the model, then let the redraw choose the bookmark
        // drawable.
        ayatViewHolder.buttonBookmark.setOnClickListener(v -> {
            if (ayat.isBookmarked()) {
                ayat.unMarkFromBookmark();
            } else {
                ayat.markAsBookmark();
            }

            parent.notifyDataSetChanged();
            Analytics.logEvent("bookmarkBtnInAyatClk", ayat.constructUid());

        });

        ayatViewHolder.buttonShare.setOnClickListener(v -> {
            shareAyat(ayat);
            Analytics.logEvent("shareBtnInAyatClk", ayat.constructUid());
        });

        ayatViewHolder.buttonPlay.setOnClickListener(v -> {
            handleAyatPlayAction(ayat);
            Analytics.logEvent("playBtnInAyatClk", ayat.constructUid());
        });

        ayatViewHolder.buttonComment.setOnClickListener(v -> {
            new DialogueTextEditor(context).showDialogue(ayat);
            Analytics.logEvent("noteBtnInAyatClk", ayat.constructUid());
        });

        // ayatTextArabicRaw is assigned twice, so it is not effectively final and the lambda
        // cannot capture it; this single-assignment copy can be captured.
        String arabicTextToCopy = ayatTextArabicRaw;
        ayatViewHolder.buttonCopy.setOnClickListener(v -> {
            // NOTE: copy only texts and showing to user

            String finalText = arabicTextToCopy;
            String descriptionBanglaToCopy = ayatTextBanglaRaw;

            // Parsing again strips the <big> wrapper, so only the words are copied.
            finalText = Html.fromHtml(finalText).toString();
            descriptionBanglaToCopy = Html.fromHtml(descriptionBanglaToCopy).toString();

            // BOTH copies Arabic, a newline, then Bangla; ARABIC copies Arabic only; BANGLA copies
            // Bangla only.
            switch (ayatListDataHolder.language) {
                case BOTH:
                    finalText += "\n" + descriptionBanglaToCopy;
                    break;
                case ARABIC:
                    break;
                case BANGLA:
                    finalText = descriptionBanglaToCopy;
                    break;
                default:
                    finalText = null;
                    break;
            }

            copyToClipboard(finalText);
        });

        View clickableViewToPerformClickButtons = itemView.findViewById(R.id.item_ayat_card_view);
        LinearLayout linearLayoutControlButtons = itemView.findViewById(R.id.item_ayat_linearLayout_control_buttons);

        // Hidden by default and shown only for ARABIC or BOTH.
        ayatViewHolder.textArabic.setVisibility(View.GONE);
        if (ayatListDataHolder.language == LANGUAGE.ARABIC || ayatListDataHolder.language == LANGUAGE.BOTH) {
            ayatViewHolder.textArabic.setVisibility(View.VISIBLE);
        }

        // This runs before the selection check. For a non-surah entry it clears the shared
        // selection on every bind, which also drops any other row's selection, so control buttons
        // stay hidden.
        if (QuranCommon.isSurahIndex(ayat.identifier.surahIndex) == false) {
            AyatSelectionHolder.getInstance().clearSelection();
            ayatViewHolder.textBangla.setVisibility(View.VISIBLE);
            ayatViewHolder.textArabic.setVisibility(View.GONE);
        }

        if (AyatSelectionHolder.getInstance().isSelected(ayat.idNum)) {

            linearLayoutControlButtons.setVisibility(View.VISIBLE);
        } else {

            linearLayoutControlButtons.setVisibility(View.GONE);
        }

        // The playing marker and pause icon show only when this ayat's start number and surah
        // match QuranCommon's last played ayat and last selected surah.
        if (isCurrentlyPlayingAyatIsThis()) {
            ayatViewHolder.playMark.setVisibility(View.VISIBLE);
            // show appropriate button state
            if (parent.isPlaying) {
                ayatViewHolder.buttonPlay.setImageDrawable(parent.drawablePause);
            } else {
                ayatViewHolder.buttonPlay.setImageDrawable(parent.drawablePlay);
            }
        } else {
            ayatViewHolder.playMark.setVisibility(View.GONE);
            ayatViewHolder.buttonPlay.setImageDrawable(parent.drawablePlay);
        }

        // NOTE: making whole CardView clickable
        clickableViewToPerformClickButtons.setOnClickListener(v -> {
            Analytics.logEvent("ayatClkdForOptions", ayat.constructUid());

            if (AyatSelectionHolder.getInstance().isSelected(ayat.idNum)) {
                AyatSelectionHolder.getInstance().clearSelection();
            } else {
                AyatSelectionHolder.getInstance().setSingleSelection(ayat.idNum);
            }

            parent.notifyDataSetChanged();
        });


        // Taps on the Bangla text are forwarded to the card, so they toggle selection too.
        ayatViewHolder.textBangla.setOnClickListener(v -> {
            clickableViewToPerformClickButtons.performClick();
        });
    }


    private void copyToClipboard(String finalText) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Only finalText reaches the clipboard, under a fixed label, and a short toast confirms
        // the copy.
        ClipData clip = ClipData.newPlainText("label", finalText);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(context, "Ayat Copied to Clipboard", Toast.LENGTH_SHORT).show();
    }


    // Support Methods
    private boolean isCurrentlyPlayingAyatIsThis() {
        return (QuranCommon.getInstance().lastAyatPlayed_startNumber == ayat.identifier.startAyatNumber
                && QuranCommon.getInstance().getLastSelectedSurah() == ayat.identifier.surahIndex);
    }

    /**
     * Replaces the whole playlist with a one-item list holding this ayat and starts it at index 0.
     */
    private void playSingleAyat(Ayat ayat) {
        Playlist playlist = Playlist.getInstance(context);
        List<Ayat> ayatListToPlay = new ArrayList<>();
        ayatListToPlay.add(ayat);
        playlist.setPlaylist(ayatListToPlay);
        playlist.playAtPosition(0);
    }

    /**
     * Pauses or resumes when this ayat is the one playing. Otherwise it decides whether the
     * existing playlist can be reused by position.
     */
    public void handleAyatPlayAction(Ayat ayat) {
        Playlist playlist = Playlist.getInstance(context);
        // if music is playing and this Ayat is currently playing
        // we simply pause
        if (parent.isPlaying && isCurrentlyPlayingAyatIsThis()) {
            playlist.togglePlayState();
        } else {
            // position ends as this ayat's index in ayatIdNumArray, or the array length if it is absent.
            // For example, [5, 6, 7] with idNum 7 gives 2.
            int position = 0;
            for (int i : ayatListDataHolder.ayatIdNumArray) {
                if (ayat.idNum == i) {
                    // we can stop
                    break;
                } else {
                    position++; // increase index
                }
            }
            // we need to check if this AyatList is same as playlist
            if (playlist.ayatPlayList != null) {
                // The playlist counts as this list when its first ayat is in the same surah and
                // its size equals ayatIdNumArray's length. In every other case a single-ayat
                // playlist is started.
                Ayat firstAyatOfPlaylist = playlist.ayatPlayList.get(0);
                if (ayat.identifier.surahIndex == firstAyatOfPlaylist.identifier.surahIndex) {
                    if (playlist.ayatPlayList.size() == ayatListDataHolder.ayatIdNumArray.length) {
                        // this playList is same as Ayat List
                        playlist.playAtPosition(position);
                    } else {
                        // these two list are different
                        // so we must build only playList
                        playSingleAyat(ayat);
                    }
                } else {
                    // that means User have selected a different SurahName
                    playSingleAyat(ayat);
                }
            } else {
                playSingleAyat(ayat);
            }
        }
    }


    /**
     * Builds plain text by language: BOTH and any unmatched value give Arabic, then Bangla on the
     * next line. It appends the surah's Bangla name after a space and opens the system share
     * chooser.
     */
    public void shareAyat(Ayat ayat) {
        String shareMessage = "";

        switch (ayatListDataHolder.language) {
            case BOTH:
            default:
                shareMessage = Html.fromHtml(ayat.arabicDescription).toString() + "\n" +
                        Html.fromHtml(ayat.banglaDescription).toString();
                break;
            case ARABIC:
                shareMessage = Html.fromHtml(ayat.arabicDescription).toString();
                break;
            case BANGLA:
                shareMessage = Html.fromHtml(ayat.banglaDescription).toString();
                break;
        }

        shareMessage += " " + AlQuranApplication.getSurahNameBn(ayat.identifier.surahIndex);

        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ayat");
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
        context.startActivity(Intent.createChooser(txtIntent, "Share"));
    }


    /**
     * Caches the row's child views; bindView fills a new holder on every updateView call.
     */
    private class AyatViewHolder {
        private LinearLayout linearLayoutNoteHolder;
        private TextView textArabic;
        private TextView textBangla;
        private TextView textViewNote;

        private ImageButton buttonBookmark;
        private ImageButton buttonFavorite;
        private ImageButton buttonShare;
        private ImageButton buttonComment;
        private ImageButton buttonCopy;
        private ImageButton buttonPlay;
        private View playMark;
    }

}
