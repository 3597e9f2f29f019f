/*
 * Binds the dialogue_notes_backup layout to typed fields under a LinearLayout root: backup, browse
 * and cancel buttons, plus two text views whose ids name a directory and a note count. inflate
 * produces the root from the layout, and bind resolves the five ids in a fixed order. The holder
 * is constructed only when each one is found. The first id that cannot be found stops bind with a
 * NullPointerException built from that id's resource name.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class DialogueNotesBackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogueNbButtonBackup;

  @NonNull
  public final Button dialogueNbButtonBrowse;

  @NonNull
  public final Button dialogueNbButtonCancel;

  @NonNull
  public final TextView dialogueNbTextViewDir;

  @NonNull
  public final TextView dialogueNbTextViewNoteCount;

  private DialogueNotesBackupBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogueNbButtonBackup, @NonNull Button dialogueNbButtonBrowse,
      @NonNull Button dialogueNbButtonCancel, @NonNull TextView dialogueNbTextViewDir,
      @NonNull TextView dialogueNbTextViewNoteCount) {
    this.rootView = rootView;
    this.dialogueNbButtonBackup = dialogueNbButtonBackup;
    this.dialogueNbButtonBrowse = dialogueNbButtonBrowse;
    this.dialogueNbButtonCancel = dialogueNbButtonCancel;
    this.dialogueNbTextViewDir = dialogueNbTextViewDir;
    this.dialogueNbTextViewNoteCount = dialogueNbTextViewNoteCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogueNotesBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the caller is left to place getRoot()
    // in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogueNotesBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogue_notes_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogueNotesBackupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    // Reaching the end of this labeled block means a break fired, since the return inside is the
    // only other way out. For example, a layout lacking only dialogue_nb_textView_noteCount passes
    // the first four checks and breaks at the fifth.
    missingId: {
      id = R.id.dialogue_nb_button_backup;
      Button dialogueNbButtonBackup = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNbButtonBackup == null) {
        break missingId;
      }

      id = R.id.dialogue_nb_button_browse;
      Button dialogueNbButtonBrowse = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNbButtonBrowse == null) {
        break missingId;
      }

      id = R.id.dialogue_nb_button_cancel;
      Button dialogueNbButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNbButtonCancel == null) {
        break missingId;
      }

      id = R.id.dialogue_nb_textView_dir;
      TextView dialogueNbTextViewDir = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNbTextViewDir == null) {
        break missingId;
      }

      id = R.id.dialogue_nb_textView_noteCount;
      TextView dialogueNbTextViewNoteCount = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNbTextViewNoteCount == null) {
        break missingId;
      }

      return new DialogueNotesBackupBinding((LinearLayout) rootView, dialogueNbButtonBackup,
          dialogueNbButtonBrowse, dialogueNbButtonCancel, dialogueNbTextViewDir,
          dialogueNbTextViewNoteCount);
    }
    // id keeps the value set just before the failed lookup, so the resource name is that of the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
