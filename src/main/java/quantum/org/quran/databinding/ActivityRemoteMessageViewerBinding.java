/*
 * Binds the activity_remote_message_viewer layout, rooted at a ScrollView, to its description and
 * title TextViews and its ImageView. The inflate methods inflate the layout and hand the root to
 * bind. bind checks the three children in the order description, image, title, and builds the
 * binding only when all of them exist. Otherwise it throws for the first one that is absent.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class ActivityRemoteMessageViewerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private ActivityRemoteMessageViewerBinding(@NonNull ScrollView rootView,
      @NonNull TextView description, @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteMessageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteMessageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens separately through addView, so bind always receives the inflated layout
    // root and not the parent. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_remote_message_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteMessageViewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView description = ViewBindings.findChildViewById(rootView, R.id.description);
      if (description == null) {
        id = R.id.description;
        break missingId;
      }
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // The root is cast without a check, so binding a view whose root is not a ScrollView throws
      // ClassCastException, and only after all three lookups succeed.
      return new ActivityRemoteMessageViewerBinding((ScrollView) rootView, description, image,
          title);
    }
    // getResourceName turns the recorded id into its full package:type/entry name for the message.
    // The exception is a NullPointerException even though it reports a missing view, so callers
    // catching other types will not see it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
