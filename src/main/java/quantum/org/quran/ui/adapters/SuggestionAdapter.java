/*
 * Binds a cursor of past search queries to suggestion rows, keeping each row's view binding in the
 * row's tag so rebinding skips view lookups.
 */
package quantum.org.quran.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import quantum.org.quran.databinding.LayoutSearchSuggestionBinding;

/**
 * Shows the search history suggestions of the toolbar SearchView. Each cursor row's "title" column
 * holds one past query.
 */
public class SuggestionAdapter extends CursorAdapter {

    public SuggestionAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with attachToParent false, since the list attaches the returned row itself.
        LayoutSearchSuggestionBinding binding = LayoutSearchSuggestionBinding.inflate(LayoutInflater.from(context), parent, false);
        binding.getRoot().setTag(binding);
        return binding.getRoot();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Works only on views made by newView, whose tag holds the binding.
        LayoutSearchSuggestionBinding binding = (LayoutSearchSuggestionBinding) view.getTag();
        // The cursor must carry a title column; getColumnIndex gives -1 without one.
        binding.textViewSuggestion.setText(cursor.getString(cursor.getColumnIndex("title")));
    }
}
