package bd.org.qm.libhadith;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.R;

/**
 * An Activity which displays a basic {@link RecyclerView}
 */
public class RvActivity extends AppCompatActivity {

    /**
     * Set in onCreate; null until then.
     */
    RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This could be called to modify theme. must be
        // called before setContentView()
        onInitTheme();

        setContentView(getContentLayoutResId());

        // The layout from getContentLayoutResId() must contain a view with id recyclerView, or rv
        // stays null.
        rv = findViewById(R.id.recyclerView);
    }

    /**
     * Override to apply another theme; the default is the dark app theme.
     */
    protected void onInitTheme() {
        setTheme(R.style.AppTheme_Dark);
    }

    /**
     * Override to use another layout, which must still contain recyclerView.
     */
    protected int getContentLayoutResId() {
        return R.layout.default_rv;
    }
}
