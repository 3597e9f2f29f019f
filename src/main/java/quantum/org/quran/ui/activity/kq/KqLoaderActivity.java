/*
 * Shows a themed loading screen while a background thread asks QuranCache for all 114 surahs and
 * parses each ayat count. After a 300 ms pause it opens the khatme Quran screen on the UI thread
 * and closes itself.
 */
package quantum.org.quran.ui.activity.kq;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import quantum.org.quran.R;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.ui.ThemeManager;

public class KqLoaderActivity extends AppCompatActivity {
    private int currentTheme = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(currentTheme = ThemeManager.currentActivityThemeStyle());
        setContentView(R.layout.activity_kq_loader);

        new Thread(() -> {
            for (int i = 1; i < 114+1; i++) {
                Integer.parseInt(QuranCache.getInstance().getSurah(i).totalAyat);
            }

            try {
                // An interrupted sleep is ignored and the screen still proceeds.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                ;
            }

            runOnUiThread(() -> {
                if (isFinishing()) return; // left with Back while loading
                Intent intent = new Intent(KqLoaderActivity.this, KhatmeQuranActivity.class);
                startActivity(intent);
                finish();
            });
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the theme was changed while this screen was away, it is rebuilt so the new theme
        // applies.
        if (currentTheme!=ThemeManager.currentActivityThemeStyle())
            recreate();
    }
}
