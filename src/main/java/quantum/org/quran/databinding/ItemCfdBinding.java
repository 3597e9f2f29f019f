/*
 * Gives typed access to the item_cfd layout: a LinearLayout root containing a nested LinearLayout,
 * an ImageView and two TextViews, for title and details. inflate creates the tree, optionally adds
 * it to a parent and hands it to bind. bind checks the four children in the order card view,
 * image, details, title, and builds the holder only when all four are found. A missing child
 * produces a NullPointerException whose message carries that child's resource name.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class ItemCfdBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout despite its card_view ID; the cast in bind fails if the layout declares
   * another widget there.
   */
  @NonNull
  public final LinearLayout itemCfdCardView;

  @NonNull
  public final ImageView itemCfdImageView;

  @NonNull
  public final TextView itemCfdTextViewDetails;

  @NonNull
  public final TextView itemCfdTextViewTitle;

  /**
   * Private, so every instance has all four children already checked by bind.
   */
  private ItemCfdBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemCfdCardView,
      @NonNull ImageView itemCfdImageView, @NonNull TextView itemCfdTextViewDetails,
      @NonNull TextView itemCfdTextViewTitle) {
    this.rootView = rootView;
    this.itemCfdCardView = itemCfdCardView;
    this.itemCfdImageView = itemCfdImageView;
    this.itemCfdTextViewDetails = itemCfdTextViewDetails;
    this.itemCfdTextViewTitle = itemCfdTextViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCfdBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCfdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a given parent supply layout params; attachment happens below only on
    // request.
    View root = inflater.inflate(R.layout.item_cfd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCfdBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups stop at the first miss. For example, if the image view is absent, the details and
      // title are never searched and the message names item_cfd_imageView.
      id = R.id.item_cfd_card_view;
      LinearLayout itemCfdCardView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemCfdCardView == null) {
        break missingId;
      }

      id = R.id.item_cfd_imageView;
      ImageView itemCfdImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemCfdImageView == null) {
        break missingId;
      }

      id = R.id.item_cfd_textView_details;
      TextView itemCfdTextViewDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemCfdTextViewDetails == null) {
        break missingId;
      }

      id = R.id.item_cfd_textView_title;
      TextView itemCfdTextViewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemCfdTextViewTitle == null) {
        break missingId;
      }

      // Details and title share the TextView type, so their order here must match the constructor
      // or the two fields are silently swapped.
      return new ItemCfdBinding((LinearLayout) rootView, itemCfdCardView, itemCfdImageView,
          itemCfdTextViewDetails, itemCfdTextViewTitle);
    }
    // id holds the first of the four IDs whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
