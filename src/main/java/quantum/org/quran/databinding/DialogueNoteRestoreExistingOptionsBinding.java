/*
 * Binds the dialogue_note_restore_existing_options layout to typed fields: three buttons and two
 * text views inside a LinearLayout root. Both inflate overloads inflate that layout and pass its
 * root to bind. bind looks up each id in turn and builds the holder only once all five are found.
 * A missing id makes bind throw a NullPointerException naming that resource, so any holder that
 * exists has every field set.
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

public final class DialogueNoteRestoreExistingOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogueNroButtonAppend;

  @NonNull
  public final Button dialogueNroButtonOverwrite;

  @NonNull
  public final Button dialogueNroButtonSkip;

  @NonNull
  public final TextView dialogueNroTextViewPreviewBackedUp;

  @NonNull
  public final TextView dialogueNroTextViewPreviewExistingNote;

  /**
   * Private, so every instance comes from bind, which calls it only after all five lookups have
   * returned non-null views.
   */
  private DialogueNoteRestoreExistingOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogueNroButtonAppend, @NonNull Button dialogueNroButtonOverwrite,
      @NonNull Button dialogueNroButtonSkip,
      @NonNull TextView dialogueNroTextViewPreviewBackedUp,
      @NonNull TextView dialogueNroTextViewPreviewExistingNote) {
    this.rootView = rootView;
    this.dialogueNroButtonAppend = dialogueNroButtonAppend;
    this.dialogueNroButtonOverwrite = dialogueNroButtonOverwrite;
    this.dialogueNroButtonSkip = dialogueNroButtonSkip;
    this.dialogueNroTextViewPreviewBackedUp = dialogueNroTextViewPreviewBackedUp;
    this.dialogueNroTextViewPreviewExistingNote = dialogueNroTextViewPreviewExistingNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogueNoteRestoreExistingOptionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the inflater has no parent to build LayoutParams from. The
    // layout's own root layout attributes are therefore not applied, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogueNoteRestoreExistingOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching is requested. The parent still lets the inflater build
    // matching LayoutParams, and the add is done below.
    View root = inflater.inflate(R.layout.dialogue_note_restore_existing_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogueNoteRestoreExistingOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    // A failed lookup breaks out of this labeled block past the return, so the throw below runs
    // with id holding the id that failed. If the overwrite and skip buttons were both absent, only
    // overwrite is reported, because it is checked first.
    missingId: {
      id = R.id.dialogue_nro_button_append;
      Button dialogueNroButtonAppend = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNroButtonAppend == null) {
        break missingId;
      }

      id = R.id.dialogue_nro_button_overwrite;
      Button dialogueNroButtonOverwrite = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNroButtonOverwrite == null) {
        break missingId;
      }

      id = R.id.dialogue_nro_button_skip;
      Button dialogueNroButtonSkip = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNroButtonSkip == null) {
        break missingId;
      }

      id = R.id.dialogue_nro_textView_previewBackedUp;
      TextView dialogueNroTextViewPreviewBackedUp = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNroTextViewPreviewBackedUp == null) {
        break missingId;
      }

      id = R.id.dialogue_nro_textView_previewExistingNote;
      TextView dialogueNroTextViewPreviewExistingNote = ViewBindings.findChildViewById(rootView, id);
      if (dialogueNroTextViewPreviewExistingNote == null) {
        break missingId;
      }

      return new DialogueNoteRestoreExistingOptionsBinding((LinearLayout) rootView,
          dialogueNroButtonAppend, dialogueNroButtonOverwrite, dialogueNroButtonSkip,
          dialogueNroTextViewPreviewBackedUp, dialogueNroTextViewPreviewExistingNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
