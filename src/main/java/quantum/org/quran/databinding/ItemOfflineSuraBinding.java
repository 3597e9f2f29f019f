/*
 * Binds the item_offline_sura layout, the largest holder here: a nested LinearLayout, two image
 * buttons and three text views under a LinearLayout root. inflate creates the tree and calls bind,
 * which checks the six children in a fixed order and records the id of each lookup before making
 * it. The first null ends the labeled block and leads to a NullPointerException that names that
 * id; otherwise the constructor stores all six references in final public fields. getRoot returns
 * the bound root.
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

public final class ItemOfflineSuraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemOfflineCardView;

  @NonNull
  public final ImageButton itemOfflineImageButtonMenu;

  @NonNull
  public final ImageButton itemOfflineImageButtonShare;

  @NonNull
  public final TextView itemOfflineTextViewSize;

  @NonNull
  public final TextView itemOfflineTextViewSurahStatus;

  @NonNull
  public final TextView itemOfflineTextViewTitle;

  /**
   * Private, with one argument per required view plus the root; only bind calls it, once every
   * argument is known to be non-null.
   */
  private ItemOfflineSuraBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemOfflineCardView,
      @NonNull ImageButton itemOfflineImageButtonMenu,
      @NonNull ImageButton itemOfflineImageButtonShare,
      @NonNull TextView itemOfflineTextViewSize, @NonNull TextView itemOfflineTextViewSurahStatus,
      @NonNull TextView itemOfflineTextViewTitle) {
    this.rootView = rootView;
    this.itemOfflineCardView = itemOfflineCardView;
    this.itemOfflineImageButtonMenu = itemOfflineImageButtonMenu;
    this.itemOfflineImageButtonShare = itemOfflineImageButtonShare;
    this.itemOfflineTextViewSize = itemOfflineTextViewSize;
    this.itemOfflineTextViewSurahStatus = itemOfflineTextViewSurahStatus;
    this.itemOfflineTextViewTitle = itemOfflineTextViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfflineSuraBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfflineSuraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, which bind must receive, rather
    // than the parent. addView attaches it afterwards when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.item_offline_sura, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfflineSuraBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run card view, menu button, share button, size, surah status, then title. For
    // example, if share and size are both absent, the break fires at share, so only
    // R.id.item_offline_imageButton_share is reported.
    missingId: {
      id = R.id.item_offline_card_view;
      // The generic lookup is cast to LinearLayout at this assignment; a view of another type
      // under this id throws ClassCastException.
      LinearLayout itemOfflineCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflineCardView == null) {
        break missingId;
      }

      id = R.id.item_offline_imageButton_menu;
      // Both image buttons use distinct ids, so each lookup resolves a different child of
      // rootView.
      ImageButton itemOfflineImageButtonMenu = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflineImageButtonMenu == null) {
        break missingId;
      }

      id = R.id.item_offline_imageButton_share;
      ImageButton itemOfflineImageButtonShare = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflineImageButtonShare == null) {
        break missingId;
      }

      id = R.id.item_offline_textView_size;
      TextView itemOfflineTextViewSize = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflineTextViewSize == null) {
        break missingId;
      }

      id = R.id.item_offline_textView_surah_status;
      TextView itemOfflineTextViewSurahStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflineTextViewSurahStatus == null) {
        break missingId;
      }

      id = R.id.item_offline_textView_title;
      TextView itemOfflineTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflineTextViewTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; a different root type throws ClassCastException.
      return new ItemOfflineSuraBinding((LinearLayout) rootView, itemOfflineCardView,
          itemOfflineImageButtonMenu, itemOfflineImageButtonShare, itemOfflineTextViewSize,
          itemOfflineTextViewSurahStatus, itemOfflineTextViewTitle);
    }
    // Reached only through a break, with id set by the last lookup attempted, which is the one
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
