/*
 * Binds the item_offline_header layout: a RelativeLayout root with a detail and a title text view.
 * inflate creates the tree and always passes it to bind. bind finds both children by id and
 * returns a holder with final references, or throws a NullPointerException naming the first id it
 * could not find.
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

public final class ItemOfflineHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemOfflineHeaderDetail;

  @NonNull
  public final TextView itemOfflineHeaderTitle;

  /**
   * Private; bind calls it only after both lookups succeed, so neither field is null.
   */
  private ItemOfflineHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemOfflineHeaderDetail, @NonNull TextView itemOfflineHeaderTitle) {
    this.rootView = rootView;
    this.itemOfflineHeaderDetail = itemOfflineHeaderDetail;
    this.itemOfflineHeaderTitle = itemOfflineHeaderTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfflineHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfflineHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout's root instead of the parent. The following
    // addView attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_offline_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfflineHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Detail is looked up before title. For example, if only the title is missing, the detail
    // passes, id becomes R.id.item_offline_header_title, and the break reports it.
    missingId: {
      id = R.id.item_offline_header_detail;
      TextView itemOfflineHeaderDetail = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflineHeaderDetail == null) {
        break missingId;
      }

      id = R.id.item_offline_header_title;
      TextView itemOfflineHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflineHeaderTitle == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a RelativeLayout.
      return new ItemOfflineHeaderBinding((RelativeLayout) rootView, itemOfflineHeaderDetail,
          itemOfflineHeaderTitle);
    }
    // Converts the stored id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
