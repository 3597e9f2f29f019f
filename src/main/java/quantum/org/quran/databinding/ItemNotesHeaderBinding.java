/*
 * Binds the item_notes_header layout, whose root is a RelativeLayout, and exposes its detail and
 * title text views as final fields. inflate creates the tree and calls bind, and bind is the only
 * path to the constructor. A missing child makes bind throw a NullPointerException with that id's
 * resource name instead of returning a partial binding.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class ItemNotesHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemNotesHeaderDetail;

  @NonNull
  public final TextView itemNotesHeaderTitle;

  /**
   * Private, so instances exist only once both text views have been found.
   */
  private ItemNotesHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemNotesHeaderDetail, @NonNull TextView itemNotesHeaderTitle) {
    this.rootView = rootView;
    this.itemNotesHeaderDetail = itemNotesHeaderDetail;
    this.itemNotesHeaderTitle = itemNotesHeaderTitle;
  }

  /**
   * The return type is narrowed to RelativeLayout, so callers need no cast to use layout-specific
   * methods.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than the parent. Attaching
    // happens in the addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_notes_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotesHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Detail is checked before title, so a tree lacking both reports the detail id.
    missingId: {
      id = R.id.item_notes_header_detail;
      TextView itemNotesHeaderDetail = ViewBindings.findChildViewById(rootView, id);
      if (itemNotesHeaderDetail == null) {
        break missingId;
      }

      id = R.id.item_notes_header_title;
      TextView itemNotesHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemNotesHeaderTitle == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other root type throws ClassCastException.
      return new ItemNotesHeaderBinding((RelativeLayout) rootView, itemNotesHeaderDetail,
          itemNotesHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
