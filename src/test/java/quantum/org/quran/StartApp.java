/*
 * Native graphics mode lets View.draw put real pixels into the bitmap instead of using
 * Robolectric's legacy shadow drawing. The launcher is also made visible, so its decor view is
 * attached before it is laid out and drawn.
 */
package quantum.org.quran;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import quantum.org.quran.ui.activity.MainActivity;

/**
 * The start command's host (README): Robolectric creates AlQuranApplication, then this starts the
 * launcher as Android would, prints the titles on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestHost.server();
        // visible() attaches the window, so the decor view can be laid out and drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        TestHost.layout(root);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        System.out.println("Surah list: " + list.getAdapter().getItemCount() + " rows");
        // Only rows attached after layout are children, so this prints the titles on screen, not
        // the whole list; rows without the title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_surah_textView_title);
            if (title != null) System.out.println("  " + title.getText());
        }
        // The bitmap is 1080 by 1920 whatever the decor view's size; PNG is lossless, so the
        // quality of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
