/*
 * Wraps the fragment_notes layout, whose LinearLayout root holds one required ListView exposed as
 * a public final field. Either inflate overload inflates the layout, optionally adds it to the
 * parent and passes it to bind. bind finds the list by ID and throws NullPointerException naming
 * that ID when it is missing.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class FragmentNotesBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind means the layout's root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView fragmentNotesListView;

  private FragmentNotesBinding(@NonNull LinearLayout rootView,
      @NonNull ListView fragmentNotesListView) {
    this.rootView = rootView;
    this.fragmentNotesListView = fragmentNotesListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides layout params here; the view is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotesBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fragment_notes_listView;
      ListView fragmentNotesListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentNotesListView == null) {
        break missingId;
      }

      return new FragmentNotesBinding((LinearLayout) rootView, fragmentNotesListView);
    }
    // Reached only through the break, so id always holds the notes list ID. getResourceName turns
    // it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
