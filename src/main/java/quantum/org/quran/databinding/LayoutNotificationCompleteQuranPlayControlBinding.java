/*
 * Gives typed access to the layout_notification_complete_quran_play_control layout: a LinearLayout
 * root with close and play ImageButtons and a TextView. inflate builds the tree and passes it to
 * bind, which looks up close, play and text in that order and throws, naming the first absent one.
 * The three ids are the same R.id constants that LayoutNotificationPlayControlBinding looks up for
 * its close, play and text views.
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

public final class LayoutNotificationCompleteQuranPlayControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imageButtonCloseControl;

  @NonNull
  public final ImageButton imageButtonPlayControl;

  @NonNull
  public final TextView textViewText;

  private LayoutNotificationCompleteQuranPlayControlBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imageButtonCloseControl,
      @NonNull ImageButton imageButtonPlayControl, @NonNull TextView textViewText) {
    this.rootView = rootView;
    this.imageButtonCloseControl = imageButtonCloseControl;
    this.imageButtonPlayControl = imageButtonPlayControl;
    this.textViewText = textViewText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationCompleteQuranPlayControlBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, leaving it to the caller to add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationCompleteQuranPlayControlBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below instead of here, so the inflater returns the layout root
    // itself.
    View root = inflater.inflate(R.layout.layout_notification_complete_quran_play_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationCompleteQuranPlayControlBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.imageButton_closeControl;
      ImageButton imageButtonCloseControl = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonCloseControl == null) {
        break missingId;
      }

      // Reached only if the close button was found. A missing play button makes the error name
      // imageButton_playControl.
      id = R.id.imageButton_playControl;
      ImageButton imageButtonPlayControl = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPlayControl == null) {
        break missingId;
      }

      id = R.id.textView_text;
      TextView textViewText = ViewBindings.findChildViewById(rootView, id);
      if (textViewText == null) {
        break missingId;
      }

      // Every child was found, and the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new LayoutNotificationCompleteQuranPlayControlBinding((LinearLayout) rootView,
          imageButtonCloseControl, imageButtonPlayControl, textViewText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
