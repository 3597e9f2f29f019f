/*
 * Gives typed access to the views of the normal Quran widget layout: the root LinearLayout, which
 * also serves as relWidget, and the two text views for the widget's text and title. The inflate
 * overloads inflate the layout and pass it to bind. bind looks up each required text view and
 * throws, naming the first one that is missing.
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

import quantum.org.quran.R;

public final class WidgetQuranNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appwidgetText;

  /**
   * Same object as the root: bind fills it by casting the root view, not by searching for a child.
   */
  @NonNull
  public final LinearLayout relWidget;

  @NonNull
  public final TextView widgetTextViewTitle;

  private WidgetQuranNormalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appwidgetText, @NonNull LinearLayout relWidget,
      @NonNull TextView widgetTextViewTitle) {
    this.rootView = rootView;
    this.appwidgetText = appwidgetText;
    this.relWidget = relWidget;
    this.widgetTextViewTitle = widgetTextViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetQuranNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetQuranNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; addView runs afterwards only when asked, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.widget_quran_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetQuranNormalBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appwidget_text;
      TextView appwidgetText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetText == null) {
        break missingId;
      }

      // No lookup happens for relWidget, so a missing-id break is impossible here; a root that is
      // not a LinearLayout fails the cast instead.
      LinearLayout relWidget = (LinearLayout) rootView;

      id = R.id.widget_textView_title;
      TextView widgetTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTextViewTitle == null) {
        break missingId;
      }

      return new WidgetQuranNormalBinding((LinearLayout) rootView, appwidgetText, relWidget,
          widgetTextViewTitle);
    }
    // Resolves the id of the lookup that broke out. For example, when the text was found but the
    // title is absent, id is R.id.widget_textView_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
