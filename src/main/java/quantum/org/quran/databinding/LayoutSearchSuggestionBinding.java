/*
 * Wraps the layout_search_suggestion layout: a LinearLayout root holding one TextView. inflate
 * creates the tree and passes it to bind, which finds the TextView by id and throws, naming that
 * id, if it is absent.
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

public final class LayoutSearchSuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewSuggestion;

  private LayoutSearchSuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewSuggestion) {
    this.rootView = rootView;
    this.textViewSuggestion = textViewSuggestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root even when a parent is given. Attaching
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_search_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchSuggestionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.textView_suggestion;
      TextView textViewSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (textViewSuggestion == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new LayoutSearchSuggestionBinding((LinearLayout) rootView, textViewSuggestion);
    }
    // With a single lookup, id here is always textView_suggestion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
