/*
 * Binds the views of the item_collection_content layout. inflate builds the view tree and hands
 * its root to bind. bind looks up the two required text views by id and wraps them with the root
 * in a holder whose fields never change. The first missing view stops binding with a
 * NullPointerException that names that id, so callers either get a complete binding or none.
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

public final class ItemCollectionContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView arabicText;

  @NonNull
  public final TextView banglaText;

  /**
   * This is the same object as rootView, because bind passes the cast root view for both
   * arguments.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Private, so every instance comes from bind, which has already checked that each view is
   * non-null.
   */
  private ItemCollectionContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView arabicText, @NonNull TextView banglaText, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.arabicText = arabicText;
    this.banglaText = banglaText;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static ItemCollectionContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout's own root, which is
    // what bind needs; attaching is then done by hand below. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.item_collection_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectionContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the return and lands on the throw below, with id still holding the failed
    // lookup; for example, if only banglaText is absent, the message names R.id.banglaText.
    missingId: {
      id = R.id.arabicText;
      TextView arabicText = ViewBindings.findChildViewById(rootView, id);
      if (arabicText == null) {
        break missingId;
      }

      id = R.id.banglaText;
      TextView banglaText = ViewBindings.findChildViewById(rootView, id);
      if (banglaText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      return new ItemCollectionContentBinding((LinearLayout) rootView, arabicText, banglaText, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
