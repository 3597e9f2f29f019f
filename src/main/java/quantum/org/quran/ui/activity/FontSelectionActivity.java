/*
 * Lists the font files in one asset folder. Each row previews the caller's text in that font and
 * has a checkbox. Checking a row stores that font's asset path under the caller's key through
 * FontManager. Callers build the intent with createIntent or the Arabic and Bangla presets, which
 * supply the preview text, storage key, default path and folder. On start, the row whose path
 * equals the currently stored path is shown as checked. The save and up actions only close the
 * screen, because the choice is stored when the box is clicked.
 */
package quantum.org.quran.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import quantum.org.quran.R;
import quantum.org.quran.controller.FontManager;

public class FontSelectionActivity extends AppCompatActivity {
    private static final String TAG = FontSelectionActivity.class.getSimpleName();
    /**
     * Intent extra names; onCreate reads back the four values that createIntent writes under them.
     */
    public static final String KEY_PREVIEW_TEXT = "preview_text";
    public static final String KEY_FONT_DB_KEY = "font_db_key";
    public static final String KEY_FONT_DB_VALUE = "font_db_value";
    public static final String KEY_FONTS_DIR = "fonts_dir";
    private String previewText;
    private String defaultFontKey;
    private String defaultFontValue;

    public static Intent createIntent(Context context, String previewText, String defaultFontKey, String defaultFontValue, String fontsDir) {
        Intent intent = new Intent(context, FontSelectionActivity.class);
        intent.putExtra(KEY_PREVIEW_TEXT, previewText);
        intent.putExtra(KEY_FONT_DB_KEY, defaultFontKey);
        intent.putExtra(KEY_FONT_DB_VALUE, defaultFontValue);
        intent.putExtra(KEY_FONTS_DIR, fontsDir);
        return intent;
    }

    /**
     * Preset whose default path lies inside the folder it lists, so the default font can match a
     * row.
     */
    public static Intent createArabicType(Context context) {
        return createIntent(context, context.getString(R.string.bismillah_arabic),
                "defined_arabic_font",
                "fonts/arabic/Al_Qalam_Kolkata_Qurani_font.ttf",
                "fonts/arabic");
    }

    public static Intent createBanglaType(Context context) {
        return createIntent(context, context.getString(R.string.bismillah_bangla),
                "defined_bangla_font",
                "fonts/bangla/kalpurush.ttf",
                "fonts/bangla");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abs_font_selection);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        previewText = getIntent().getStringExtra(KEY_PREVIEW_TEXT);
        defaultFontKey = getIntent().getStringExtra(KEY_FONT_DB_KEY);
        defaultFontValue = getIntent().getStringExtra(KEY_FONT_DB_VALUE);

        // Asks FontManager for the item under the key, passing the default path, and uses its
        // value as the path to mark checked.
        String activeFontPath = FontManager.getInstance().getItem(defaultFontKey, defaultFontValue).value;
        String fontsDir = getIntent().getStringExtra(KEY_FONTS_DIR);

        List<FontItem> fontList = new ArrayList<>();
        try {
            // The listing gives bare file names, so each is joined to the folder to build a path
            // in the same form as the defaults, for example "fonts/arabic" plus "/" plus the name.
            String[] assets = getAssets().list(fontsDir);
            if (assets != null) {
                for (String assetName: assets) {
                    FontItem fontItem = new FontItem();
                    fontItem.assetName = assetName;
                    fontItem.fontAssetPath = fontsDir + "/" + assetName;
                    // Only an exact path match is checked; if nothing matches, no row starts
                    // checked.
                    fontItem.isChecked = fontItem.fontAssetPath.equals(activeFontPath);
                    fontList.add(fontItem);
                }
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new FontSelectionAdapter(fontList));

        setTitle(R.string.empty);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_font_selection, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both actions only close, since any choice was already stored when its box was clicked.
        if (id == android.R.id.home || id == R.id.action_save) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class FontSelectionAdapter extends BaseAdapter {
        private List<FontItem> items;
        private LayoutInflater inflater;

        FontSelectionAdapter(List<FontItem> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(FontSelectionActivity.this);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public FontItem getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A recycled view is reused as is; only a new row gets inflated.
                view = inflater.inflate(R.layout.item_font, null);
            }
            final FontItem item = getItem(position);
            CheckBox checkBox = view.findViewById(R.id.checkbox);
            TextView previewTextView = view.findViewById(R.id.textView_preview);
            TextView fontNameView = view.findViewById(R.id.textView_fontName);
            checkBox.setChecked(item.isChecked);
            // Clears every item and marks this one. The value is stored only if the box ends up
            // checked. Clicking an already checked box unchecks it, so nothing is stored, but the
            // item stays marked and the redraw shows it checked again.
            checkBox.setOnClickListener(v -> {
                final CheckBox clickedBox = (CheckBox) v;
                for (FontItem fontItem: items) {
                    fontItem.isChecked = false;
                }
                item.isChecked = true;
                if (clickedBox.isChecked()) {
                    FontManager.getInstance().updateValue(defaultFontKey, item.fontAssetPath);
                }
                notifyDataSetChanged();
            });

            // A Typeface is created from the asset each time a row is bound, for every row shown.
            Typeface typeface = Typeface.createFromAsset(getAssets(), item.fontAssetPath);
            previewTextView.setText(previewText);
            previewTextView.setTypeface(typeface);
            fontNameView.setText(item.assetName);

            return view;
        }
    }

    /**
     * One asset font: its full asset path, its file name shown as the label, and whether its row
     * shows as selected.
     */
    private static class FontItem {
        String fontAssetPath;
        String assetName;
        boolean isChecked = false;
    }
}
