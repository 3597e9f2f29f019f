/*
 * Holds typed references to the five child views under the LinearLayout root of the item_surah
 * layout: an inner card LinearLayout, a download ImageButton, two TextViews and a selection
 * LinearLayout. inflate passes the new root to bind, which resolves the five children one by one
 * in the order of the fields. It either builds the binding with all of them or throws, naming the
 * first missing id. Every field is final and set only in the private constructor, so a binding can
 * be created only through bind.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class ItemSurahBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemSurahCardView;

  @NonNull
  public final ImageButton itemSurahImageButtonDownload;

  @NonNull
  public final TextView itemSurahTextViewAyatCount;

  @NonNull
  public final TextView itemSurahTextViewTitle;

  @NonNull
  public final LinearLayout itemSurahViewSelection;

  private ItemSurahBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemSurahCardView,
      @NonNull ImageButton itemSurahImageButtonDownload,
      @NonNull TextView itemSurahTextViewAyatCount, @NonNull TextView itemSurahTextViewTitle,
      @NonNull LinearLayout itemSurahViewSelection) {
    this.rootView = rootView;
    this.itemSurahCardView = itemSurahCardView;
    this.itemSurahImageButtonDownload = itemSurahImageButtonDownload;
    this.itemSurahTextViewAyatCount = itemSurahTextViewAyatCount;
    this.itemSurahTextViewTitle = itemSurahTextViewTitle;
    this.itemSurahViewSelection = itemSurahViewSelection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSurahBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent supplies layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSurahBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated item root, not the parent. The view is
    // added to the parent separately below.
    View root = inflater.inflate(R.layout.item_surah, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSurahBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step records its id before the lookup, so a break at any step leaves id pointing at the
    // view that was not found. For example, with the download button missing, the error names
    // item_surah_imageButton_download even if later views are missing too.
    missingId: {
      id = R.id.item_surah_card_view;
      LinearLayout itemSurahCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemSurahCardView == null) {
        break missingId;
      }

      id = R.id.item_surah_imageButton_download;
      ImageButton itemSurahImageButtonDownload = ViewBindings.findChildViewById(rootView, id);
      if (itemSurahImageButtonDownload == null) {
        break missingId;
      }

      id = R.id.item_surah_textView_ayat_count;
      TextView itemSurahTextViewAyatCount = ViewBindings.findChildViewById(rootView, id);
      if (itemSurahTextViewAyatCount == null) {
        break missingId;
      }

      id = R.id.item_surah_textView_title;
      TextView itemSurahTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSurahTextViewTitle == null) {
        break missingId;
      }

      id = R.id.item_surah_view_selection;
      LinearLayout itemSurahViewSelection = ViewBindings.findChildViewById(rootView, id);
      if (itemSurahViewSelection == null) {
        break missingId;
      }

      return new ItemSurahBinding((LinearLayout) rootView, itemSurahCardView,
          itemSurahImageButtonDownload, itemSurahTextViewAyatCount, itemSurahTextViewTitle,
          itemSurahViewSelection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
