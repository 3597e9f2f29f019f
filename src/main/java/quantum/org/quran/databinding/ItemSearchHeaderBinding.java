/*
 * Binds the item_search_header layout, whose root is a RelativeLayout holding detail and title
 * TextViews. inflate creates the view tree and hands its root to bind. bind can also be called on
 * a tree inflated elsewhere, and in both cases it checks the detail view before the title and
 * stops at the first absent one.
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

public final class ItemSearchHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemSearchHeaderDetail;

  @NonNull
  public final TextView itemSearchHeaderTitle;

  private ItemSearchHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemSearchHeaderDetail, @NonNull TextView itemSearchHeaderTitle) {
    this.rootView = rootView;
    this.itemSearchHeaderDetail = itemSearchHeaderDetail;
    this.itemSearchHeaderTitle = itemSearchHeaderTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout type rather than View, so callers can use it without casting.
    return rootView;
  }

  @NonNull
  public static ItemSearchHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater returns the header root itself, which is the view bind
    // requires.
    View root = inflater.inflate(R.layout.item_search_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.item_search_header_detail;
      TextView itemSearchHeaderDetail = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchHeaderDetail == null) {
        break missingId;
      }

      id = R.id.item_search_header_title;
      TextView itemSearchHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchHeaderTitle == null) {
        break missingId;
      }

      // After both lookups succeed, a root that is not a RelativeLayout fails this cast with
      // ClassCastException.
      return new ItemSearchHeaderBinding((RelativeLayout) rootView, itemSearchHeaderDetail,
          itemSearchHeaderTitle);
    }
    // id names the detail view if that one was missing, otherwise the title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
