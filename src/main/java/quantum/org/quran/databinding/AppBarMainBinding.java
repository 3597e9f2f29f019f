/*
 * Binds the app_bar_main layout, a RelativeLayout root holding a Button, a nested RelativeLayout,
 * a TextView, a FloatingActionButton and a Toolbar. inflate creates the layout and hands the root
 * to bind. bind resolves the five children in declaration order and returns a fully populated
 * binding only when all of them exist. Otherwise it throws a NullPointerException whose message
 * names the first missing id.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import quantum.org.quran.R;

public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button appBarNextButton;

  /**
   * This nested layout is a separate view from rootView, even though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout appBarRelativeLayoutTutorial;

  @NonNull
  public final TextView appBarTutorialTextView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final Toolbar toolbar;

  private AppBarMainBinding(@NonNull RelativeLayout rootView, @NonNull Button appBarNextButton,
      @NonNull RelativeLayout appBarRelativeLayoutTutorial,
      @NonNull TextView appBarTutorialTextView, @NonNull FloatingActionButton fab,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarNextButton = appBarNextButton;
    this.appBarRelativeLayoutTutorial = appBarRelativeLayoutTutorial;
    this.appBarTutorialTextView = appBarTutorialTextView;
    this.fab = fab;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; attaching happens through addView below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in field order, and the first null breaks out with its id. For example, if
    // both app_bar_tutorial_textView and fab are absent, the text view is checked first, so id is
    // app_bar_tutorial_textView and fab is never looked up.
    missingId: {
      Button appBarNextButton = ViewBindings.findChildViewById(rootView, R.id.app_bar_next_button);
      if (appBarNextButton == null) {
        id = R.id.app_bar_next_button;
        break missingId;
      }
      RelativeLayout appBarRelativeLayoutTutorial = ViewBindings.findChildViewById(rootView, R.id.app_bar_relativeLayout_tutorial);
      if (appBarRelativeLayoutTutorial == null) {
        id = R.id.app_bar_relativeLayout_tutorial;
        break missingId;
      }
      TextView appBarTutorialTextView = ViewBindings.findChildViewById(rootView, R.id.app_bar_tutorial_textView);
      if (appBarTutorialTextView == null) {
        id = R.id.app_bar_tutorial_textView;
        break missingId;
      }
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, R.id.fab);
      if (fab == null) {
        id = R.id.fab;
        break missingId;
      }
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      // The unchecked cast requires a RelativeLayout root; any other type throws
      // ClassCastException once all five lookups pass.
      return new AppBarMainBinding((RelativeLayout) rootView, appBarNextButton,
          appBarRelativeLayoutTutorial, appBarTutorialTextView, fab, toolbar);
    }
    // The recorded id is turned into its full package:type/entry name so that the message says
    // which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
