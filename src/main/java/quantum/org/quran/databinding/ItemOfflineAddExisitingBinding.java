/*
 * Binds the item_offline_add_exisiting layout, which holds two buttons under a LinearLayout root.
 * Callers get an instance either through inflate, which creates the views and delegates, or
 * through bind on an existing tree. bind requires both buttons and throws a NullPointerException
 * naming the first absent id. The instance only holds references and sets no listeners or text
 * itself.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class ItemOfflineAddExisitingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button itemOfflineAddExistingButton;

  @NonNull
  public final Button itemOfflineSearchButton;

  /**
   * Reached only from bind, after both button lookups have returned non-null.
   */
  private ItemOfflineAddExisitingBinding(@NonNull LinearLayout rootView,
      @NonNull Button itemOfflineAddExistingButton, @NonNull Button itemOfflineSearchButton) {
    this.rootView = rootView;
    this.itemOfflineAddExistingButton = itemOfflineAddExistingButton;
    this.itemOfflineSearchButton = itemOfflineSearchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfflineAddExisitingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfflineAddExisitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root for bind. If attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_offline_add_exisiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfflineAddExisitingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The add-existing button is checked first; a tree missing both buttons reports its id, not
    // the search button's.
    missingId: {
      id = R.id.item_offline_add_existing_button;
      // The generic lookup casts to Button at this assignment, so a view of another type under
      // this id throws ClassCastException.
      Button itemOfflineAddExistingButton = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflineAddExistingButton == null) {
        break missingId;
      }

      id = R.id.item_offline_search_button;
      Button itemOfflineSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflineSearchButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ItemOfflineAddExisitingBinding((LinearLayout) rootView,
          itemOfflineAddExistingButton, itemOfflineSearchButton);
    }
    // Only reached by a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
