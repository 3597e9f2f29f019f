/*
 * Binds the item_font layout, whose root holds a check box and two text views, to typed fields.
 * inflate and bind are the two entry points: inflate inflates the layout and then delegates, and
 * bind checks that each required child exists below the given root. A missing child ends binding
 * with a NullPointerException that carries that view's resource name, so no partly filled instance
 * is built.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class ItemFontBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView textViewFontName;

  @NonNull
  public final TextView textViewPreview;

  /**
   * The fields are final and set once here, so a different view tree needs a fresh call to bind.
   */
  private ItemFontBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull TextView textViewFontName, @NonNull TextView textViewPreview) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.textViewFontName = textViewFontName;
    this.textViewPreview = textViewPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFontBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller adds the result's root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for bind, and addView attaches
    // it afterwards. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFontBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Checks run checkbox, then textView_fontName, then textView_preview. The break on the first
    // null leaves id set to that lookup for the message below.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.textView_fontName;
      TextView textViewFontName = ViewBindings.findChildViewById(rootView, id);
      if (textViewFontName == null) {
        break missingId;
      }

      id = R.id.textView_preview;
      TextView textViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (textViewPreview == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the tree was inflated from a
      // layout with another root type.
      return new ItemFontBinding((LinearLayout) rootView, checkbox, textViewFontName,
          textViewPreview);
    }
    // Reached only through a break; for example, a tree lacking textView_preview fails here with
    // that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
