/*
 * Binds the fragment_search layout, a LinearLayout root with a list view and a section label, into
 * one object of typed public fields. Inflation and binding are split so the same checks also work
 * for a view built elsewhere. inflate only creates and optionally attaches the view, while bind
 * does the ID lookups in a fixed order, list first and label second, and fails on the first absent
 * one.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as a LinearLayout, matching the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView fragmentSearchListView;

  @NonNull
  public final TextView sectionLabel;

  private FragmentSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ListView fragmentSearchListView, @NonNull TextView sectionLabel) {
    this.rootView = rootView;
    this.fragmentSearchListView = fragmentSearchListView;
    this.sectionLabel = sectionLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching; the explicit addView below does that only on
    // request.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fragment_search_listView;
      ListView fragmentSearchListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentSearchListView == null) {
        break missingId;
      }

      // This is the same section_label ID that FragmentHomeBinding and FragmentTestTabbedBinding
      // look up. Each binding searches only under its own rootView, so sharing the ID does not mix
      // views between layouts.
      id = R.id.section_label;
      TextView sectionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sectionLabel == null) {
        break missingId;
      }

      return new FragmentSearchBinding((LinearLayout) rootView, fragmentSearchListView,
          sectionLabel);
    }
    // If the list is missing, the label is never looked up, so the message names only the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
