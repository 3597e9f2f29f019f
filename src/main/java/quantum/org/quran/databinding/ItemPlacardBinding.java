/*
 * Binds the item_placard layout: a card view, a LinearLayout and three text views under a
 * LinearLayout root. inflate creates the tree from the layout and delegates to bind. bind searches
 * below the given root for each id in turn and throws a NullPointerException naming the first id
 * it cannot find. Only a fully resolved set of views reaches the constructor, so every public
 * field is non-null.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class ItemPlacardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView actionView;

  @NonNull
  public final TextView des;

  @NonNull
  public final LinearLayout isReadMark;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Private; the five child views arrive already checked by bind.
   */
  private ItemPlacardBinding(@NonNull LinearLayout rootView, @NonNull CardView actionView,
      @NonNull TextView des, @NonNull LinearLayout isReadMark, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.des = des;
    this.isReadMark = isReadMark;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlacardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlacardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the layout root for bind; the addView below
    // attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_placard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlacardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookup order is actionView, des, isReadMark, time, then title. A tree missing both time
    // and title reports R.id.time, since the break fires on the first null.
    missingId: {
      id = R.id.actionView;
      CardView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.isReadMark;
      LinearLayout isReadMark = ViewBindings.findChildViewById(rootView, id);
      if (isReadMark == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // R.id.title is one app-wide constant, but the lookup is limited to rootView's subtree, so
      // other layouts that reuse the id do not affect it.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a LinearLayout.
      return new ItemPlacardBinding((LinearLayout) rootView, actionView, des, isReadMark, time,
          title);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
