/*
 * Binds the activity_search_query layout: a LinearLayout root holding a query EditText, back and
 * search ImageButtons and a RecyclerView. inflate creates the view tree and delegates to bind,
 * which resolves the four children in field order. A binding is returned only when every lookup
 * succeeds. The fields are final and set once in the private constructor, so a binding keeps the
 * same view instances for its whole life.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class ActivitySearchQueryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextQuery;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageButton imageButtonSearch;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivitySearchQueryBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextQuery, @NonNull ImageButton imageButtonBack,
      @NonNull ImageButton imageButtonSearch, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.editTextQuery = editTextQuery;
    this.imageButtonBack = imageButtonBack;
    this.imageButtonSearch = imageButtonSearch;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchQueryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by the inflater, which keeps the
    // returned root equal to the layout's own root.
    View root = inflater.inflate(R.layout.activity_search_query, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchQueryBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which id is reported. If both imageButton_back and
    // recyclerView are absent, the break after the back-button lookup fires first, and only
    // imageButton_back appears in the message.
    missingId: {
      EditText editTextQuery = ViewBindings.findChildViewById(rootView, R.id.editText_query);
      if (editTextQuery == null) {
        id = R.id.editText_query;
        break missingId;
      }
      ImageButton imageButtonBack = ViewBindings.findChildViewById(rootView, R.id.imageButton_back);
      if (imageButtonBack == null) {
        id = R.id.imageButton_back;
        break missingId;
      }
      ImageButton imageButtonSearch = ViewBindings.findChildViewById(rootView, R.id.imageButton_search);
      if (imageButtonSearch == null) {
        id = R.id.imageButton_search;
        break missingId;
      }
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        id = R.id.recyclerView;
        break missingId;
      }
      // rootView must itself be a LinearLayout; any other root type throws ClassCastException here
      // after all four children were found.
      return new ActivitySearchQueryBinding((LinearLayout) rootView, editTextQuery,
          imageButtonBack, imageButtonSearch, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
