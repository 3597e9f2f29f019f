/*
 * Binds the nav_header_main layout: a LinearLayout root holding an ImageView and an app-name
 * TextView. inflate creates the tree and passes it to bind, which checks the image first, then the
 * text, and throws, naming the first absent id.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView navHeaderMainTextViewAppName;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView navHeaderMainTextViewAppName) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.navHeaderMainTextViewAppName = navHeaderMainTextViewAppName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so root is the header itself. Attaching is done below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.imageView;
      // Assigning to ImageView casts the result, so a view with this id of another type throws
      // ClassCastException.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nav_header_main_textView_app_name;
      TextView navHeaderMainTextViewAppName = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderMainTextViewAppName == null) {
        break missingId;
      }

      return new NavHeaderMainBinding((LinearLayout) rootView, imageView,
          navHeaderMainTextViewAppName);
    }
    // id holds the failed lookup. With the image present but the text absent, the message names
    // nav_header_main_textView_app_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
