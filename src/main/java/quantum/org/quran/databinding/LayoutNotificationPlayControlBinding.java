/*
 * Binds the layout_notification_play_control layout: a LinearLayout root with four ImageButtons
 * for close, next, play and previous, plus a TextView. Both inflate methods produce the tree and
 * pass it to bind, which resolves the five children in that order. It either builds the binding or
 * throws, naming the first absent id. The close, play and text ids are shared with
 * LayoutNotificationCompleteQuranPlayControlBinding, while next and previous are looked up only in
 * this class.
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

public final class LayoutNotificationPlayControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imageButtonCloseControl;

  @NonNull
  public final ImageButton imageButtonNextControl;

  @NonNull
  public final ImageButton imageButtonPlayControl;

  @NonNull
  public final ImageButton imageButtonPreviousControl;

  @NonNull
  public final TextView textViewText;

  private LayoutNotificationPlayControlBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imageButtonCloseControl, @NonNull ImageButton imageButtonNextControl,
      @NonNull ImageButton imageButtonPlayControl, @NonNull ImageButton imageButtonPreviousControl,
      @NonNull TextView textViewText) {
    this.rootView = rootView;
    this.imageButtonCloseControl = imageButtonCloseControl;
    this.imageButtonNextControl = imageButtonNextControl;
    this.imageButtonPlayControl = imageButtonPlayControl;
    this.imageButtonPreviousControl = imageButtonPreviousControl;
    this.textViewText = textViewText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationPlayControlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so nothing is attached and the root's layout_ attributes get no params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationPlayControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only provides layout params here. With attachToParent true, a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.layout_notification_play_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationPlayControlBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is overwritten before each lookup, so on a break it holds the view that failed. If next
    // is missing, the message names imageButton_nextControl, and previous and text are never
    // checked.
    missingId: {
      id = R.id.imageButton_closeControl;
      ImageButton imageButtonCloseControl = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonCloseControl == null) {
        break missingId;
      }

      id = R.id.imageButton_nextControl;
      ImageButton imageButtonNextControl = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonNextControl == null) {
        break missingId;
      }

      id = R.id.imageButton_playControl;
      ImageButton imageButtonPlayControl = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPlayControl == null) {
        break missingId;
      }

      id = R.id.imageButton_previousControl;
      ImageButton imageButtonPreviousControl = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPreviousControl == null) {
        break missingId;
      }

      id = R.id.textView_text;
      TextView textViewText = ViewBindings.findChildViewById(rootView, id);
      if (textViewText == null) {
        break missingId;
      }

      // All five lookups succeeded, and the root must be a LinearLayout for this cast.
      return new LayoutNotificationPlayControlBinding((LinearLayout) rootView,
          imageButtonCloseControl, imageButtonNextControl, imageButtonPlayControl,
          imageButtonPreviousControl, textViewText);
    }
    // getResourceName resolves the saved id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
