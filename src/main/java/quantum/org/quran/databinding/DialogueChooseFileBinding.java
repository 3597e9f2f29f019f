/*
 * Ties the dialogue_choose_file layout to typed fields. inflate builds it and passes the root to
 * bind. bind looks up seven children, from cfd_button_back to cfd_textView_path, and passes them
 * with the root to the private constructor. The instance only holds these references. The first
 * absent ID stops bind with a NullPointerException carrying its resource name, so later IDs go
 * unchecked.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class DialogueChooseFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton cfdButtonBack;

  @NonNull
  public final ImageButton cfdButtonClose;

  @NonNull
  public final AppCompatImageButton cfdButtonHome;

  @NonNull
  public final Button cfdButtonOkay;

  @NonNull
  public final AppCompatImageButton cfdButtonUp;

  @NonNull
  public final ListView cfdListView;

  @NonNull
  public final TextView cfdTextViewPath;

  /**
   * Private, so every instance has all seven views non-null.
   */
  private DialogueChooseFileBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton cfdButtonBack, @NonNull ImageButton cfdButtonClose,
      @NonNull AppCompatImageButton cfdButtonHome, @NonNull Button cfdButtonOkay,
      @NonNull AppCompatImageButton cfdButtonUp, @NonNull ListView cfdListView,
      @NonNull TextView cfdTextViewPath) {
    this.rootView = rootView;
    this.cfdButtonBack = cfdButtonBack;
    this.cfdButtonClose = cfdButtonClose;
    this.cfdButtonHome = cfdButtonHome;
    this.cfdButtonOkay = cfdButtonOkay;
    this.cfdButtonUp = cfdButtonUp;
    this.cfdListView = cfdListView;
    this.cfdTextViewPath = cfdTextViewPath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogueChooseFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogueChooseFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent serves only to build the root's LayoutParams. Adding happens
    // below, when attachToParent is true.
    View root = inflater.inflate(R.layout.dialogue_choose_file, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogueChooseFileBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Each lookup updates id first, so after a break id identifies the view that was not found.
    missingId: {
      id = R.id.cfd_button_back;
      // The declared type decides the cast. The back, home and up buttons must be
      // AppCompatImageButton, while close only needs to be an ImageButton. A view of the wrong
      // class under one of these IDs throws ClassCastException, not the missing-view error.
      AppCompatImageButton cfdButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (cfdButtonBack == null) {
        break missingId;
      }

      id = R.id.cfd_button_close;
      ImageButton cfdButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (cfdButtonClose == null) {
        break missingId;
      }

      id = R.id.cfd_button_home;
      AppCompatImageButton cfdButtonHome = ViewBindings.findChildViewById(rootView, id);
      if (cfdButtonHome == null) {
        break missingId;
      }

      id = R.id.cfd_button_okay;
      Button cfdButtonOkay = ViewBindings.findChildViewById(rootView, id);
      if (cfdButtonOkay == null) {
        break missingId;
      }

      id = R.id.cfd_button_up;
      AppCompatImageButton cfdButtonUp = ViewBindings.findChildViewById(rootView, id);
      if (cfdButtonUp == null) {
        break missingId;
      }

      id = R.id.cfd_listView;
      ListView cfdListView = ViewBindings.findChildViewById(rootView, id);
      if (cfdListView == null) {
        break missingId;
      }

      id = R.id.cfd_textView_path;
      TextView cfdTextViewPath = ViewBindings.findChildViewById(rootView, id);
      if (cfdTextViewPath == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child was found.
      return new DialogueChooseFileBinding((LinearLayout) rootView, cfdButtonBack, cfdButtonClose,
          cfdButtonHome, cfdButtonOkay, cfdButtonUp, cfdListView, cfdTextViewPath);
    }
    // getResourceName yields "package:id/name". For example, if cfd_listView is absent, the
    // message ends in id/cfd_listView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
