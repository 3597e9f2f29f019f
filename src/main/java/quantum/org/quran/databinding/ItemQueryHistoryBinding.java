/*
 * Wraps the item_query_history layout in a typed holder for its LinearLayout root, a CardView and
 * a TextView. Both inflate methods end in bind, which looks up each child by id and throws if one
 * is absent, so every instance that exists has all three references set.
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

public final class ItemQueryHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView textViewQueryHistory;

  private ItemQueryHistoryBinding(@NonNull LinearLayout rootView, @NonNull CardView card,
      @NonNull TextView textViewQueryHistory) {
    this.rootView = rootView;
    this.card = card;
    this.textViewQueryHistory = textViewQueryHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQueryHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no layout params from any container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQueryHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding the view separately keeps root as the inflated
    // layout rather than the parent. If attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.item_query_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQueryHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.textView_query_history;
      TextView textViewQueryHistory = ViewBindings.findChildViewById(rootView, id);
      if (textViewQueryHistory == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ItemQueryHistoryBinding((LinearLayout) rootView, card, textViewQueryHistory);
    }
    // id still holds the lookup that failed. If card is found but the text view is not, the
    // message names textView_query_history.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
