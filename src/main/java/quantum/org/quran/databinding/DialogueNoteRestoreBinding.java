/*
 * Ties the dialogue_note_restore layout, whose root is a RelativeLayout, to typed fields. inflate
 * builds the layout and passes its root to bind. bind looks up five children by ID, from
 * dialogue_nr_button_browse to dialogue_nr_textView_file, and passes them to the private
 * constructor. The first ID not found ends bind with a NullPointerException naming it.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class DialogueNoteRestoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dialogueNrButtonBrowse;

  @NonNull
  public final Button dialogueNrButtonCancel;

  @NonNull
  public final Button dialogueNrButtonRestore;

  @NonNull
  public final RelativeLayout dialogueNrRestoreOngoing;

  @NonNull
  public final TextView dialogueNrTextViewFile;

  /**
   * Private, so every instance holds five non-null children.
   */
  private DialogueNoteRestoreBinding(@NonNull RelativeLayout rootView,
      @NonNull Button dialogueNrButtonBrowse, @NonNull Button dialogueNrButtonCancel,
      @NonNull Button dialogueNrButtonRestore, @NonNull RelativeLayout dialogueNrRestoreOngoing,
      @NonNull TextView dialogueNrTextViewFile) {
    this.rootView = rootView;
    this.dialogueNrButtonBrowse = dialogueNrButtonBrowse;
    this.dialogueNrButtonCancel = dialogueNrButtonCancel;
    this.dialogueNrButtonRestore = dialogueNrButtonRestore;
    this.dialogueNrRestoreOngoing = dialogueNrRestoreOngoing;
    this.dialogueNrTextViewFile = dialogueNrTextViewFile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogueNoteRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogueNoteRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here, because attachToRoot is false. Attaching is done
    // below, when requested.
    View root = inflater.inflate(R.layout.dialogue_note_restore, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogueNoteRestoreBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Setting id before each search means that, after a break, it identifies the absent view.
    missingId: {
      id = R.id.dialogue_nr_button_browse;
      Button dialogueNrButtonBrowse = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNrButtonBrowse == null) {
        break missingId;
      }

      id = R.id.dialogue_nr_button_cancel;
      Button dialogueNrButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNrButtonCancel == null) {
        break missingId;
      }

      id = R.id.dialogue_nr_button_restore;
      Button dialogueNrButtonRestore = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNrButtonRestore == null) {
        break missingId;
      }

      id = R.id.dialogue_nr_restoreOngoing;
      // Found by ID below the root, not taken from the root itself. A view of another class under
      // this ID throws ClassCastException here.
      RelativeLayout dialogueNrRestoreOngoing = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNrRestoreOngoing == null) {
        break missingId;
      }

      id = R.id.dialogue_nr_textView_file;
      TextView dialogueNrTextViewFile = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNrTextViewFile == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout. It runs only after all five children were
      // found.
      return new DialogueNoteRestoreBinding((RelativeLayout) rootView, dialogueNrButtonBrowse,
          dialogueNrButtonCancel, dialogueNrButtonRestore, dialogueNrRestoreOngoing,
          dialogueNrTextViewFile);
    }
    // For example, with dialogue_nr_button_restore absent, getResourceName gives a string ending
    // in id/dialogue_nr_button_restore, and that string ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
