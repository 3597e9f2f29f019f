/*
 * Binds the item_surah_header layout: a RelativeLayout root with a details TextView and a title
 * TextView. Both inflate methods create the tree and hand it to bind. bind checks details first,
 * then title, and either returns a binding holding all three views or throws a
 * NullPointerException naming the absent id.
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

public final class ItemSurahHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemSurahHeaderTextViewDetails;

  @NonNull
  public final TextView itemSurahHeaderTextViewTitle;

  private ItemSurahHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemSurahHeaderTextViewDetails,
      @NonNull TextView itemSurahHeaderTextViewTitle) {
    this.rootView = rootView;
    this.itemSurahHeaderTextViewDetails = itemSurahHeaderTextViewDetails;
    this.itemSurahHeaderTextViewTitle = itemSurahHeaderTextViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSurahHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the layout_ attributes on the header root into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSurahHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_surah_header, parent, false);
    // The inflated view is added here rather than by the inflater, so root stays the header
    // itself. A null parent with attachToParent true throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSurahHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.item_surah_header_textView_details;
      TextView itemSurahHeaderTextViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (itemSurahHeaderTextViewDetails == null) {
        break missingId;
      }

      id = R.id.item_surah_header_textView_title;
      TextView itemSurahHeaderTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSurahHeaderTextViewTitle == null) {
        break missingId;
      }

      // Both lookups have succeeded, and the cast requires the bound view to be a RelativeLayout.
      return new ItemSurahHeaderBinding((RelativeLayout) rootView, itemSurahHeaderTextViewDetails,
          itemSurahHeaderTextViewTitle);
    }
    // Only the break paths reach here, and getResourceName turns the numeric id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
