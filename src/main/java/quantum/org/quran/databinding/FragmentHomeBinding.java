/*
 * Inflates or wraps the fragment_home layout and hands out typed references to its list view and
 * section label, so callers need no lookups of their own. Both inflate overloads end in bind. bind
 * finds each required child by ID and throws at the first one absent; otherwise it builds an
 * immutable holder whose root is the layout's RelativeLayout.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to RelativeLayout, so a root of any other type
   * fails with ClassCastException instead of the missing-view exception.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView fragmentHomeListViewMain;

  @NonNull
  public final TextView sectionLabel;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView fragmentHomeListViewMain, @NonNull TextView sectionLabel) {
    this.rootView = rootView;
    this.fragmentHomeListViewMain = fragmentHomeListViewMain;
    this.sectionLabel = sectionLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately lets the parent supply layout params
    // during inflation, while attachment depends only on attachToParent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // On success the block returns; a break falls through with id still holding the failed lookup.
    // For example, if the list view exists but the label does not, id is section_label and that
    // resource name is reported.
    missingId: {
      id = R.id.fragment_home_listView_main;
      ListView fragmentHomeListViewMain = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeListViewMain == null) {
        break missingId;
      }

      id = R.id.section_label;
      TextView sectionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sectionLabel == null) {
        break missingId;
      }

      return new FragmentHomeBinding((RelativeLayout) rootView, fragmentHomeListViewMain,
          sectionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
