/*
 * Ties the dialogue_download layout to typed fields. inflate builds the layout and passes its root
 * to bind. bind checks that the root is a LinearLayout, then looks up seven children by ID, from
 * dialog_d_textView_headline to dialogue_d_textView_msg, and passes them with the root to the
 * private constructor. The object holds only these references. The first ID not found stops bind
 * with a NullPointerException naming it.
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

public final class DialogueDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogDLinearLayoutHolder;

  @NonNull
  public final TextView dialogDTextViewHeadline;

  @NonNull
  public final Button dialogueDButtonBrowse;

  @NonNull
  public final Button dialogueDButtonCancel;

  @NonNull
  public final Button dialogueDButtonManualDownload;

  @NonNull
  public final Button dialogueDButtonOkay;

  @NonNull
  public final TextView dialogueDTextViewDir;

  @NonNull
  public final TextView dialogueDTextViewMsg;

  /**
   * Private, so instances come only from bind once every lookup has returned a view.
   */
  private DialogueDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogDLinearLayoutHolder,
      @NonNull TextView dialogDTextViewHeadline, @NonNull Button dialogueDButtonBrowse,
      @NonNull Button dialogueDButtonCancel, @NonNull Button dialogueDButtonManualDownload,
      @NonNull Button dialogueDButtonOkay, @NonNull TextView dialogueDTextViewDir,
      @NonNull TextView dialogueDTextViewMsg) {
    this.rootView = rootView;
    this.dialogDLinearLayoutHolder = dialogDLinearLayoutHolder;
    this.dialogDTextViewHeadline = dialogDTextViewHeadline;
    this.dialogueDButtonBrowse = dialogueDButtonBrowse;
    this.dialogueDButtonCancel = dialogueDButtonCancel;
    this.dialogueDButtonManualDownload = dialogueDButtonManualDownload;
    this.dialogueDButtonOkay = dialogueDButtonOkay;
    this.dialogueDTextViewDir = dialogueDTextViewDir;
    this.dialogueDTextViewMsg = dialogueDTextViewMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogueDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogueDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent here only shapes the root's LayoutParams. Attaching happens
    // in the next step.
    View root = inflater.inflate(R.layout.dialogue_download, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogueDownloadBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // id is assigned before each search, so a break leaves it holding the missing view's ID for
    // the message after the block.
    missingId: {
      // The holder is the root itself, and this cast runs before any lookup. A root that is not a
      // LinearLayout throws ClassCastException before any child is checked, and no ID is reported.
      LinearLayout dialogDLinearLayoutHolder = (LinearLayout) rootView;

      id = R.id.dialog_d_textView_headline;
      // findChildViewById searches only the root's descendants. A view of another class under this
      // ID throws ClassCastException at the assignment.
      TextView dialogDTextViewHeadline = ViewBindings.findChildViewById(rootView, id);
      if (dialogDTextViewHeadline == null) {
        break missingId;
      }

      id = R.id.dialogue_d_Button_browse;
      Button dialogueDButtonBrowse = ViewBindings.findChildViewById(rootView, id);
      if (dialogueDButtonBrowse == null) {
        break missingId;
      }

      id = R.id.dialogue_d_button_cancel;
      Button dialogueDButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogueDButtonCancel == null) {
        break missingId;
      }

      id = R.id.dialogue_d_Button_manual_download;
      Button dialogueDButtonManualDownload = ViewBindings.findChildViewById(rootView, id);
      if (dialogueDButtonManualDownload == null) {
        break missingId;
      }

      id = R.id.dialogue_d_Button_okay;
      Button dialogueDButtonOkay = ViewBindings.findChildViewById(rootView, id);
      if (dialogueDButtonOkay == null) {
        break missingId;
      }

      id = R.id.dialogue_d_textView_dir;
      TextView dialogueDTextViewDir = ViewBindings.findChildViewById(rootView, id);
      if (dialogueDTextViewDir == null) {
        break missingId;
      }

      id = R.id.dialogue_d_textView_msg;
      TextView dialogueDTextViewMsg = ViewBindings.findChildViewById(rootView, id);
      if (dialogueDTextViewMsg == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as the holder, so both fields
      // reference one view.
      return new DialogueDownloadBinding((LinearLayout) rootView, dialogDLinearLayoutHolder,
          dialogDTextViewHeadline, dialogueDButtonBrowse, dialogueDButtonCancel,
          dialogueDButtonManualDownload, dialogueDButtonOkay, dialogueDTextViewDir,
          dialogueDTextViewMsg);
    }
    // Reached only by a break. For example, if dialogue_d_Button_okay is absent, the message ends
    // in id/dialogue_d_Button_okay, spelled exactly as the resource is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
