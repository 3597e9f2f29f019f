/*
 * Adds the views and user actions on top of the shared khatme state. bindActivity must run first:
 * it sets the shared playlist and looks up the views that every other method here uses.
 * attachDataWithView loads the record for the current language, decodes its position and points
 * the playlist at that surah. The play button and the mode button each save the current position
 * before they change what the playlist holds. updateUI switches between the saved-progress view
 * and the playing-ayat view.
 */
package quantum.org.quran.ui.activity.kq;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Iterator;

import quantum.org.quran.R;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.KhatmeQuran;
import quantum.org.quran.models.LANGUAGE;
import quantum.org.quran.playControl.CompleteQuranPlayService;
import quantum.org.quran.playControl.Playlist;

public abstract class KqUiLayer extends KqBaseLayer {
    protected View sliderHolder;
    protected View presentModeHolder;
    protected View pmCard;

    protected TextView presentMode;
    protected TextView textViewSlider;
    protected TextView textViewInfo;

    protected FloatingActionButton floatingActionButtonPlay;

    protected Drawable drawablePlay;
    protected Drawable drawablePause;

    protected void bindActivity() {

        playlist = Playlist.getInstance(CompleteQuranPlayService.PlayListInstancePosition, this);
        // The same instance position is used as in the service, so the activity and the service
        // share one playlist.
        playlist.playListInstancePosition = CompleteQuranPlayService.PlayListInstancePosition;

        sliderHolder = findViewById(R.id.slider_holder);
        presentModeHolder = findViewById(R.id.present_mode_holder);
        pmCard = findViewById(R.id.pmCard);
        presentMode = findViewById(R.id.present_mode);
        textViewSlider = findViewById(R.id.textView_slider);
        textViewInfo = findViewById(R.id.textView_info);
        floatingActionButtonPlay = findViewById(R.id.imageButton_playControl);

        drawablePlay = ContextCompat.getDrawable(this, R.drawable.vector_play_arrow_black_24px);
        drawablePause = ContextCompat.getDrawable(this, R.drawable.vector_pause_black_24px);

        textViewSlider.setTypeface(typefaceBangla);
        textViewInfo.setTypeface(typefaceBangla);

        floatingActionButtonPlay.setOnClickListener( v -> onActionPlay());

        findViewById(R.id.imageButton_change_mode).setOnClickListener( v -> onActionChangeLanguage());
    }

    protected void attachDataWithView() {
        // Bind data
        bindKhatmeQuran();
        translateKhatmeQuranData();
        bindPlayService();
        updatePresentMode();
    }

    protected void updatePresentMode() {
        for (int id: khatmeQuranDB.getIdArray()) {
            KhatmeQuran khatmeQuran = khatmeQuranDB.getObject(id);
            // Only the record matching the current language is shown, and if several match, the
            // last id wins.
            if (LANGUAGE.valueOf(khatmeQuran.getLanguage())==language) {
                presentMode.setText(Html.fromHtml(render(khatmeQuran)));
            }
        }
    }

    protected void onActionChangeLanguage() {
        language = language.next();

        QuranCommon.getInstance().language = language;

        saveLanguage();

        // Preparing
        translatePositionToKhatmeQuran();
        updateKhatmeQuran();
        playlist.reset();

        // Binding data again
        bindKhatmeQuran();
        // The new record's cp now decides the surah and ayat the playlist is rebound to.
        translateKhatmeQuranData();
        bindPlayService();
        updateUI();
    }

    protected void onActionPlay() {
        isPlaying = !isPlaying;

        passPlayStateToService();

        if (!isPlaying) {
            // Stopping saves the position immediately, so leaving the screen keeps it.
            translatePositionToKhatmeQuran();
            updateKhatmeQuran();
        }
        updateUI();
    }

    private String getCurrentAyatData() {
        return renderAyatDescription();
    }

    protected void updateUI() {
        // While playing, only the current ayat text is shown. Otherwise every record is rendered.
        String textData = isPlaying ? getCurrentAyatData() : getInfoTextData();
        textViewSlider.setText(Html.fromHtml(textData));

        presentModeHolder.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        sliderHolder.setVisibility(isPlaying ? View.VISIBLE : View.GONE);

        floatingActionButtonPlay.setImageDrawable(isPlaying ? drawablePause : drawablePlay);

        textViewInfo.setText(Html.fromHtml(renderInfoText()));
    }

    private void bindPlayService() {
        // pass and bind data to service
        playlist.ayatPlayList = contentDB.getAyatList(currentSurah.getIndexNumber());

        currentPosition = 0;

        // advance currentPosition up to the ayat that is currently selected
        for (Iterator<Ayat> iterator = playlist.ayatPlayList.iterator();
             iterator.hasNext()
                     && iterator.next().identifier.startAyatNumber
                     !=currentAyat.identifier.startAyatNumber; currentPosition++);

        playlist.currentPlayPosition = currentPosition;
        playlist.surah = currentSurah;

        // The playlist is reset after the new list and position are set, before the service is
        // started to pick them up.
        playlist.reset();

        startService(getServiceIntent());
    }

    private void passPlayStateToService() {
        // Starting plays from the bound position, and stopping only toggles the playlist's play
        // state.
        if (isPlaying)
            playlist.playAtPosition(currentPosition);
        else
            playlist.togglePlayState();
    }


    private Intent getServiceIntent() {
        return new Intent(this,
                CompleteQuranPlayService.class);
    }

}
