/*
 * Binds the dialogue_note_view layout's open button and WebView to typed fields on a LinearLayout
 * root. inflate inflates the layout and hands its root to bind. bind returns a holder only when
 * both views are found; otherwise it throws a NullPointerException carrying the missing id's
 * resource name.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class DialogueNoteViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogueNoteButtonOpen;

  @NonNull
  public final WebView dialogueNoteWebview;

  private DialogueNoteViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogueNoteButtonOpen, @NonNull WebView dialogueNoteWebview) {
    this.rootView = rootView;
    this.dialogueNoteButtonOpen = dialogueNoteButtonOpen;
    this.dialogueNoteWebview = dialogueNoteWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogueNoteViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogueNoteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogue_note_view, parent, false);
    // The view was inflated detached, so it is added here by hand. This needs a non-null parent
    // whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogueNoteViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    // The button is checked first. If both views are missing, the message names
    // dialogue_note_button_open and the WebView is never looked up.
    missingId: {
      id = R.id.dialogue_note_button_open;
      Button dialogueNoteButtonOpen = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNoteButtonOpen == null) {
        break missingId;
      }

      id = R.id.dialogue_note_webview;
      WebView dialogueNoteWebview = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNoteWebview == null) {
        break missingId;
      }

      // Casting throws ClassCastException when the root handed to bind is not a LinearLayout.
      return new DialogueNoteViewBinding((LinearLayout) rootView, dialogueNoteButtonOpen,
          dialogueNoteWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
