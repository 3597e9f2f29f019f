/*
 * Ties the download-progress layout to typed fields. inflate builds content_download_progress_info
 * and passes its root to bind. bind finds each child by ID and hands them, with the root, to the
 * private constructor. The object holds only these view references, and callers reach the views
 * through its public fields or getRoot. bind checks the IDs in a fixed order, from button_control
 * through textView_download_status, and ends with a NullPointerException naming the first one that
 * is absent.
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

import org.ornoma.gui.ProgressView;

import quantum.org.quran.R;

public final class ContentDownloadProgressInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonControl;

  @NonNull
  public final ImageButton imageButtonCancel;

  @NonNull
  public final LinearLayout linearLayoutDownloadProgressHolder;

  @NonNull
  public final ProgressView progressBarDownloadProgress;

  @NonNull
  public final TextView textViewDownloadFiles;

  @NonNull
  public final TextView textViewDownloadInfo;

  @NonNull
  public final TextView textViewDownloadStatus;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been found
   * non-null.
   */
  private ContentDownloadProgressInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonControl, @NonNull ImageButton imageButtonCancel,
      @NonNull LinearLayout linearLayoutDownloadProgressHolder,
      @NonNull ProgressView progressBarDownloadProgress,
      @NonNull TextView textViewDownloadFiles, @NonNull TextView textViewDownloadInfo,
      @NonNull TextView textViewDownloadStatus) {
    this.rootView = rootView;
    this.buttonControl = buttonControl;
    this.imageButtonCancel = imageButtonCancel;
    this.linearLayoutDownloadProgressHolder = linearLayoutDownloadProgressHolder;
    this.progressBarDownloadProgress = progressBarDownloadProgress;
    this.textViewDownloadFiles = textViewDownloadFiles;
    this.textViewDownloadInfo = textViewDownloadInfo;
    this.textViewDownloadStatus = textViewDownloadStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDownloadProgressInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDownloadProgressInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's LayoutParams from
    // parent. The adding itself is left to the next step.
    View root = inflater.inflate(R.layout.content_download_progress_info, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException. Either way, bind runs on the same root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDownloadProgressInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Each step assigns id before it searches. So at a break, id still holds the ID that failed,
    // and the code after the block can name it.
    missingId: {
      id = R.id.button_control;
      // findChildViewById searches the root's descendants. If a view of another class has this ID,
      // the assignment throws ClassCastException instead of the missing-view error.
      ImageButton buttonControl = ViewBindings.findChildViewById(rootView, id);
      if (buttonControl == null) {
        break missingId;
      }

      id = R.id.imageButton_cancel;
      ImageButton imageButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonCancel == null) {
        break missingId;
      }

      // The holder field is the root itself, so it needs no lookup and has no ID to report. A root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout linearLayoutDownloadProgressHolder = (LinearLayout) rootView;

      id = R.id.progressBar_download_progress;
      ProgressView progressBarDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDownloadProgress == null) {
        break missingId;
      }

      id = R.id.textView_download_files;
      TextView textViewDownloadFiles = ViewBindings.findChildViewById(rootView, id);
      if (textViewDownloadFiles == null) {
        break missingId;
      }

      id = R.id.textView_download_info;
      TextView textViewDownloadInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewDownloadInfo == null) {
        break missingId;
      }

      id = R.id.textView_download_status;
      TextView textViewDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewDownloadStatus == null) {
        break missingId;
      }

      return new ContentDownloadProgressInfoBinding((LinearLayout) rootView, buttonControl,
          imageButtonCancel, linearLayoutDownloadProgressHolder, progressBarDownloadProgress,
          textViewDownloadFiles, textViewDownloadInfo, textViewDownloadStatus);
    }
    // Reached only through a break. getResourceName turns the integer ID into a "package:id/name"
    // string, for example one ending in id/textView_download_status when that view is the first
    // one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
