/*
 * Binds the activity_splash layout, rooted at a CoordinatorLayout, to a RelativeLayout and four
 * TextViews. The inflate methods inflate the layout and delegate to bind. bind resolves the five
 * children in a fixed order, and each failed lookup jumps straight to the exception, so a returned
 * binding always has every field set. Callers reach the root through getRoot and the children
 * through the public final fields.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout appBarSplash;

  @NonNull
  public final TextView appBarSplashDetail;

  @NonNull
  public final TextView appBarSplashDetailAyat;

  @NonNull
  public final TextView appBarSplashPackageInfo;

  @NonNull
  public final TextView appBarSplashText;

  private ActivitySplashBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout appBarSplash, @NonNull TextView appBarSplashDetail,
      @NonNull TextView appBarSplashDetailAyat, @NonNull TextView appBarSplashPackageInfo,
      @NonNull TextView appBarSplashText) {
    this.rootView = rootView;
    this.appBarSplash = appBarSplash;
    this.appBarSplashDetail = appBarSplashDetail;
    this.appBarSplashDetailAyat = appBarSplashDetailAyat;
    this.appBarSplashPackageInfo = appBarSplashPackageInfo;
    this.appBarSplashText = appBarSplashText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attach false gives a detached root with no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, and then added by hand when requested; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every check share one throw path, and id holds whichever view was
    // missing first. For example, if app_bar_splash_detail_ayat is absent, the two earlier lookups
    // succeed, id becomes that id, and the later two views are never looked up.
    missingId: {
      RelativeLayout appBarSplash = ViewBindings.findChildViewById(rootView, R.id.app_bar_splash);
      if (appBarSplash == null) {
        id = R.id.app_bar_splash;
        break missingId;
      }
      TextView appBarSplashDetail = ViewBindings.findChildViewById(rootView, R.id.app_bar_splash_detail);
      if (appBarSplashDetail == null) {
        id = R.id.app_bar_splash_detail;
        break missingId;
      }
      TextView appBarSplashDetailAyat = ViewBindings.findChildViewById(rootView, R.id.app_bar_splash_detail_ayat);
      if (appBarSplashDetailAyat == null) {
        id = R.id.app_bar_splash_detail_ayat;
        break missingId;
      }
      TextView appBarSplashPackageInfo = ViewBindings.findChildViewById(rootView, R.id.app_bar_splash_packageInfo);
      if (appBarSplashPackageInfo == null) {
        id = R.id.app_bar_splash_packageInfo;
        break missingId;
      }
      TextView appBarSplashText = ViewBindings.findChildViewById(rootView, R.id.app_bar_splash_text);
      if (appBarSplashText == null) {
        id = R.id.app_bar_splash_text;
        break missingId;
      }
      // The root is cast to CoordinatorLayout without a check; a root of another type throws
      // ClassCastException after all five lookups succeed.
      return new ActivitySplashBinding((CoordinatorLayout) rootView, appBarSplash,
          appBarSplashDetail, appBarSplashDetailAyat, appBarSplashPackageInfo, appBarSplashText);
    }
    // The id is resolved to its package:type/entry resource name so that the message identifies
    // the view by name, not by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
