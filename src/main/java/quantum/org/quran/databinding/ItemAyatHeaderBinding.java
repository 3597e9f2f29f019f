/*
 * Binds the item_ayat_header layout, a LinearLayout root with two required TextViews, detail and
 * title. inflate builds the view and defers to bind. bind looks up the detail view before the
 * title and throws NullPointerException with the resource name of whichever is missing first.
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

public final class ItemAyatHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemAyatHeaderDetail;

  @NonNull
  public final TextView itemAyatHeaderTitle;

  /**
   * Private, so holders come only from bind after both views are found.
   */
  private ItemAyatHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemAyatHeaderDetail, @NonNull TextView itemAyatHeaderTitle) {
    this.rootView = rootView;
    this.itemAyatHeaderDetail = itemAyatHeaderDetail;
    this.itemAyatHeaderTitle = itemAyatHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAyatHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAyatHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False defers attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.item_ayat_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAyatHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // Checked first, so if both views are missing the message names the detail ID.
      id = R.id.item_ayat_header_detail;
      TextView itemAyatHeaderDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemAyatHeaderDetail == null) {
        break missingId;
      }

      id = R.id.item_ayat_header_title;
      TextView itemAyatHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemAyatHeaderTitle == null) {
        break missingId;
      }

      // Both parameters are TextViews, so detail must come before title to match the constructor.
      return new ItemAyatHeaderBinding((LinearLayout) rootView, itemAyatHeaderDetail,
          itemAyatHeaderTitle);
    }
    // id holds whichever of the two lookups broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
