/*
 * Wraps an item view in a RecyclerView.ViewHolder by passing it to the superclass constructor.
 */
package quantum.org.quran.ui.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import quantum.org.quran.models.Ayat;

public class AyatViewHolder extends RecyclerView.ViewHolder {
    public AyatViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Ayat ayat){

    }
}
