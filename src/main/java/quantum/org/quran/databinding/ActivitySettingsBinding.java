/*
 * Binds the activity_settings layout, a LinearLayout root holding a nested LinearLayout, a
 * ListView and a Toolbar. inflate inflates the layout and defers to bind. bind looks up the three
 * children in turn and constructs the binding only when all of them are present, otherwise
 * throwing for the first gap.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activitySettings;

  @NonNull
  public final ListView list;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activitySettings, @NonNull ListView list, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activitySettings = activitySettings;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true, parent must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The nested layout with id activity_settings is a separate view from rootView, which the
      // constructor stores on its own.
      LinearLayout activitySettings = ViewBindings.findChildViewById(rootView, R.id.activity_settings);
      if (activitySettings == null) {
        id = R.id.activity_settings;
        break missingId;
      }
      // The list is looked up by the framework id android.R.id.list, not an app id. A missing list
      // is therefore reported under the android package, as android:id/list.
      ListView list = ViewBindings.findChildViewById(rootView, android.R.id.list);
      if (list == null) {
        id = android.R.id.list;
        break missingId;
      }
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      // Casting rootView requires a LinearLayout root; a different root type throws
      // ClassCastException once all lookups pass.
      return new ActivitySettingsBinding((LinearLayout) rootView, activitySettings, list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
