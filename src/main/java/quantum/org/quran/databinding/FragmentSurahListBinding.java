/*
 * Holds typed access to the fragment_surah_list layout: a RelativeLayout root containing one
 * ListView. inflate creates the view tree and optionally adds it to a parent. bind then looks up
 * the list by the fragment_home_listView ID and either builds the holder or throws
 * NullPointerException with that ID's resource name.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class FragmentSurahListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by fragment_home_listView, which differs from fragment_home_listView_main, the ID
   * FragmentHomeBinding uses.
   */
  @NonNull
  public final ListView fragmentHomeListView;

  private FragmentSurahListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView fragmentHomeListView) {
    this.rootView = rootView;
    this.fragmentHomeListView = fragmentHomeListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSurahListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSurahListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params; attachment happens below on request.
    View root = inflater.inflate(R.layout.fragment_surah_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSurahListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fragment_home_listView;
      ListView fragmentHomeListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeListView == null) {
        break missingId;
      }

      // The cast succeeds only if the layout root is a RelativeLayout; any other root throws
      // ClassCastException.
      return new FragmentSurahListBinding((RelativeLayout) rootView, fragmentHomeListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
