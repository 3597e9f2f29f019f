/*
 * Binds a fixed array of ayat ids to NoteView holders in a RecyclerView, looking each ayat up in
 * QuranCache by its id when its row is bound.
 */
package quantum.org.quran.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import quantum.org.quran.R;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.ui.view.NoteView;

public class NoteGridAdapter extends RecyclerView.Adapter<NoteView> {

    @Override
    public NoteView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notes, null);
        NoteView noteView = new NoteView(view);
        return noteView;
    }

    @Override
    public void onBindViewHolder(NoteView holder, int position) {
        // The position indexes the id array directly, which matches getItemCount returning
        // idNumArray.length.
        final int currentIdNum = idNumArray[position];
        holder.setAyat(QuranCache.getInstance().getAyat(currentIdNum));
    }

    @Override
    public int getItemCount() {
        return idNumArray.length;
    }

    public final int[] idNumArray;

    public NoteGridAdapter(int[] idNumArray) {
        this.idNumArray = idNumArray;
    }
}
