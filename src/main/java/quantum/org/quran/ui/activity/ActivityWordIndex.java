package quantum.org.quran.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;

import quantum.org.quran.R;
import quantum.org.quran.databases.WordsDb;
import quantum.org.quran.ui.adapters.AppendixAdapter;

/**
 * The word index: the words of words.db (installed by MainActivity through WordDbHelper) grouped
 * by letter. Tapping a word opens its search.
 */
public class ActivityWordIndex extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(R.string.nav_word_index);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new AppendixAdapter(this, new WordsDb(this).getWordsList()));
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.activity_search_result;
    }
}
