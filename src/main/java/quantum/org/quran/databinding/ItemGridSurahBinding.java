/*
 * Wraps the item_grid_surah layout: a LinearLayout root holding a card view and a title text view.
 * inflate builds the tree, and bind checks both children by id before returning an instance with
 * direct references to them. If either child is absent, bind throws a NullPointerException whose
 * message names the missing id rather than returning null.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class ItemGridSurahBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView itemGridCardView;

  @NonNull
  public final TextView itemGridTextTitle;

  /**
   * Private; reached only from bind once both children are confirmed non-null.
   */
  private ItemGridSurahBinding(@NonNull LinearLayout rootView,
      @NonNull CardView itemGridCardView, @NonNull TextView itemGridTextTitle) {
    this.rootView = rootView;
    this.itemGridCardView = itemGridCardView;
    this.itemGridTextTitle = itemGridTextTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridSurahBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridSurahBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so its result is the layout root. The addView below does
    // the attaching when asked, and parent must then not be null.
    View root = inflater.inflate(R.layout.item_grid_surah, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridSurahBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The card is looked up before the title, so a tree lacking both reports the card's id.
    missingId: {
      id = R.id.item_grid_card_view;
      CardView itemGridCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemGridCardView == null) {
        break missingId;
      }

      id = R.id.item_grid_textTitle;
      TextView itemGridTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemGridTextTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ItemGridSurahBinding((LinearLayout) rootView, itemGridCardView,
          itemGridTextTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
