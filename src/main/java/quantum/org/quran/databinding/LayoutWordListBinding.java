/*
 * Binds the layout_word_list layout: a LinearLayout root with a letter TextView and a
 * TagContainerLayout from the co.lujun.androidtagview library. inflate creates the tree and hands
 * it to bind, which checks letter first, then the tag container, and throws, naming the first
 * absent id.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lujun.androidtagview.TagContainerLayout;

import quantum.org.quran.R;

public final class LayoutWordListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView letter;

  @NonNull
  public final TagContainerLayout tagContainerLayout;

  private LayoutWordListBinding(@NonNull LinearLayout rootView, @NonNull TextView letter,
      @NonNull TagContainerLayout tagContainerLayout) {
    this.rootView = rootView;
    this.letter = letter;
    this.tagContainerLayout = tagContainerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWordListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller adds getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root as the layout's own root. When attachToParent is true, the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.layout_word_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWordListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.letter;
      TextView letter = ViewBindings.findChildViewById(rootView, id);
      if (letter == null) {
        break missingId;
      }

      id = R.id.tagContainerLayout;
      // The result is cast to the variable's type, so a view with this id that is not a
      // TagContainerLayout throws ClassCastException rather than yielding null.
      TagContainerLayout tagContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagContainerLayout == null) {
        break missingId;
      }

      return new LayoutWordListBinding((LinearLayout) rootView, letter, tagContainerLayout);
    }
    // If letter is missing, the message names letter and the tag container is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
