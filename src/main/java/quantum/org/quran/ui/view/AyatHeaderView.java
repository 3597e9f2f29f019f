/*
 * Builds and fills the header row shown above a list of ayat. getView inflates the header layout,
 * and refreshView sets its title and detail text from the surah and the display language. When
 * QuranCommon does not accept the ayat's surah index as a surah, only the Bangla name from the
 * application is shown and the detail is hidden. Otherwise the title gives the surah number, name,
 * ruku and ayat counts and type, and the detail holds the bismillah in the chosen language.
 */
package quantum.org.quran.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.controller.FontManager;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.LANGUAGE;
import quantum.org.quran.models.Surah;
import quantum.org.quran.ui.adapters.AyatListAdapter;

public class AyatHeaderView {
    private static final String TAG = "AyatHeaderView";

    public static View getView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.item_ayat_header, null);
    }

    public static void refreshView(View convertView, Ayat ayat, final Context context, Typeface typeface_bangla, Surah surah, LANGUAGE language, AyatListAdapter ayatListAdapter) {
        TextView title = convertView.findViewById(R.id.item_ayat_header_title);
        TextView detail = convertView.findViewById(R.id.item_ayat_header_detail);

        // Typefaces are applied before the null check, so they are set even when ayat is null and
        // the texts keep their previous values.
        title.setTypeface(typeface_bangla);
        detail.setTypeface(FontManager.getInstance().getDefinedArabicFont());

        if (ayat != null) {
            if (QuranCommon.isSurahIndex(ayat.identifier.surahIndex) == false) {
                title.setText(AlQuranApplication.getSurahNameBn(ayat.identifier.surahIndex));
                detail.setVisibility(View.GONE);
            } else {
                // In this branch the title comes from the surah argument, not from ayat, so surah
                // must be non-null; ayat only decides which branch runs.
                title.setText(Html.fromHtml(QuranCommon.getBanglaNumber(surah.getIndexNumber()) + ". " + surah.nameBn + "<br><small>\u09b0\u09c1\u0995\u09c1 " + QuranCommon.getBanglaNumber(surah.totalRuku) + " \u0986\u09df\u09be\u09a4 " + QuranCommon.getBanglaNumber(surah.totalAyat) + " " + surah.surahType + "</small>"));

                String arabic = "<big>" + context.getResources().getString(R.string.bismillah_arabic) + "</big>";
                String bangla = "" + context.getResources().getString(R.string.bismillah_bangla);
                String both = arabic + "<br/>" + bangla;

                // Surah 9 hides the bismillah line, yet the switch below still sets its text.
                if (surah.getIndexNumber() == 9) {
                    // special case for surah tobah
                    detail.setVisibility(View.GONE);
                } else {
                    detail.setVisibility(View.VISIBLE);
                }
                // LANGUAGE values other than these three leave the detail text unchanged.
                switch (language) {
                    case BOTH:
                        detail.setText(Html.fromHtml(both));
                        break;
                    case ARABIC:
                        detail.setText(Html.fromHtml(arabic));
                        break;
                    case BANGLA:
                        detail.setText(Html.fromHtml(bangla));
                        break;
                }
            }
        } else {
            Log.d(TAG, "Ayat is null");
        }
    }
}
