/*
 * Lets the user set how many sp the Arabic text is larger or smaller than the base font size, with
 * an Arabic and a Bangla sample as a preview. The Bangla sample uses the base size alone, and the
 * Arabic sample uses base plus ratio. Seek bar positions 0 to 20 map to ratios -3 to 17. Dragging
 * only previews the change; the ratio is saved when the drag ends. The zoom menu items change the
 * saved base size and reapply both sizes.
 */
package quantum.org.quran.ui.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import quantum.org.quran.R;
import quantum.org.quran.controller.FontManager;
import quantum.org.quran.databases.Pref;

public class FontRatioActivity extends AppCompatActivity {
    private static final int SEEK_MAX = 20;
    /**
     * Offset between seek position and ratio: ratio = position + SEEK_START, so position 0 is -3
     * and position 20 is 17.
     */
    private static final int SEEK_START = -3;

    TextView textViewArabic;
    TextView textViewBangla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_ratio);

        textViewArabic = findViewById(R.id.textView_arabic);
        textViewBangla = findViewById(R.id.textView_bangla);

        textViewArabic.setTypeface(FontManager.getInstance().getDefinedArabicFont());
        textViewBangla.setTypeface(FontManager.getInstance().getDefinedBanglaFont());

        setFontSizes();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(SEEK_MAX);
        // Inverse of the mapping: a stored ratio of 2 gives position 5. The cast drops any
        // fractional part.
        seekBar.setProgress((int) (Pref.getFontRatio()) - SEEK_START);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Live preview only. It uses the current base size, which the zoom actions change,
                // and nothing is saved during the drag.
                float value = progress + SEEK_START;
                textViewArabic.setTextSize(TypedValue.COMPLEX_UNIT_SP, Pref.getFontSize() + value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves the released position as a ratio, for example position 0 saves -3.
                Pref.setFontRatio(seekBar.getProgress() + SEEK_START);
            }
        });
    }

    private void setFontSizes() {
        // Reads both values back from Pref, so after a zoom or a saved drag the preview matches
        // what is stored.
        textViewArabic.setTextSize(TypedValue.COMPLEX_UNIT_SP, Pref.getFontSize() + Pref.getFontRatio());
        textViewBangla.setTextSize(TypedValue.COMPLEX_UNIT_SP, Pref.getFontSize());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_font_ratio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_zoomIn:
                Pref.incrementFontSize();
                setFontSizes();
                break;
            case R.id.action_zoomOut:
                // Both zoom actions fall through to the superclass call after updating the sizes,
                // and only the up action returns directly.
                Pref.decrementFontSize();
                setFontSizes();
                break;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
