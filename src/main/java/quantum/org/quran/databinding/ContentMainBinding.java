/*
 * Ties the content_main layout to typed fields. inflate builds it and passes its root to bind.
 * bind requires a RecyclerView with ID recyclerView under the root and throws a
 * NullPointerException naming that ID if it is not found.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout relativeLayoutContentMain;

  private ContentMainBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout relativeLayoutContentMain) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.relativeLayoutContentMain = relativeLayoutContentMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies LayoutParams here, since attaching is done separately
    // below. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This field is the root itself, so both fields of the binding reference the same
      // LinearLayout. A root of another class throws ClassCastException here.
      LinearLayout relativeLayoutContentMain = (LinearLayout) rootView;

      return new ContentMainBinding((LinearLayout) rootView, recyclerView, relativeLayoutContentMain
          );
    }
    // Reached only when recyclerView was not found, since it is the single ID this method searches
    // for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
