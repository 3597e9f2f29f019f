/*
 * Gives typed access to the item_search layout: its LinearLayout root, an inner LinearLayout held
 * as itemSearchCardView, and a TextView. Inflation and binding both end in bind, which resolves
 * the two children in a fixed order and throws, naming the first absent id.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class ItemSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemSearchCardView;

  @NonNull
  public final TextView itemSearchTextViewDes;

  private ItemSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemSearchCardView, @NonNull TextView itemSearchTextViewDes) {
    this.rootView = rootView;
    this.itemSearchCardView = itemSearchCardView;
    this.itemSearchTextViewDes = itemSearchTextViewDes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.item_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.item_search_card_view;
      // findChildViewById looks only at the views below rootView, so the root itself is not
      // matched against this id.
      LinearLayout itemSearchCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchCardView == null) {
        break missingId;
      }

      id = R.id.item_search_textView_des;
      TextView itemSearchTextViewDes = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchTextViewDes == null) {
        break missingId;
      }

      return new ItemSearchBinding((LinearLayout) rootView, itemSearchCardView,
          itemSearchTextViewDes);
    }
    // Reached only through a break, when id holds the failed lookup. With both children missing,
    // the message names item_search_card_view, the first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
