/*
 * Ties the content_khatme_quran layout to typed fields. inflate builds the layout and passes its
 * root to bind. bind looks up eight children by ID, from imageButton_change_mode to
 * textView_slider, and passes them with the root to the private constructor. No other state is
 * kept. The first ID not found ends bind with a NullPointerException that carries that ID's
 * resource name, so views later in the order are not checked.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import quantum.org.quran.R;

public final class ContentKhatmeQuranBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton imageButtonChangeMode;

  @NonNull
  public final FloatingActionButton imageButtonPlayControl;

  @NonNull
  public final CardView pmCard;

  @NonNull
  public final TextView presentMode;

  @NonNull
  public final LinearLayout presentModeHolder;

  @NonNull
  public final ScrollView sliderHolder;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final TextView textViewSlider;

  /**
   * Private, so instances come only from bind once all eight lookups have succeeded.
   */
  private ContentKhatmeQuranBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton imageButtonChangeMode,
      @NonNull FloatingActionButton imageButtonPlayControl, @NonNull CardView pmCard,
      @NonNull TextView presentMode, @NonNull LinearLayout presentModeHolder,
      @NonNull ScrollView sliderHolder, @NonNull TextView textViewInfo,
      @NonNull TextView textViewSlider) {
    this.rootView = rootView;
    this.imageButtonChangeMode = imageButtonChangeMode;
    this.imageButtonPlayControl = imageButtonPlayControl;
    this.pmCard = pmCard;
    this.presentMode = presentMode;
    this.presentModeHolder = presentModeHolder;
    this.sliderHolder = sliderHolder;
    this.textViewInfo = textViewInfo;
    this.textViewSlider = textViewSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentKhatmeQuranBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentKhatmeQuranBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies LayoutParams for the root. The
    // adding is done just below, when asked for.
    View root = inflater.inflate(R.layout.content_khatme_quran, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentKhatmeQuranBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // id is set before each search so that, after a break, it names the view that was missing.
    // That is why the assignment must stay ahead of its lookup.
    missingId: {
      id = R.id.imageButton_change_mode;
      // findChildViewById looks only below the root. A matching view of another class fails this
      // assignment with ClassCastException rather than reaching the break.
      FloatingActionButton imageButtonChangeMode = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonChangeMode == null) {
        break missingId;
      }

      id = R.id.imageButton_playControl;
      FloatingActionButton imageButtonPlayControl = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPlayControl == null) {
        break missingId;
      }

      id = R.id.pmCard;
      CardView pmCard = ViewBindings.findChildViewById(rootView, id);
      if (pmCard == null) {
        break missingId;
      }

      id = R.id.present_mode;
      TextView presentMode = ViewBindings.findChildViewById(rootView, id);
      if (presentMode == null) {
        break missingId;
      }

      id = R.id.present_mode_holder;
      // Unlike the holder fields in the other layouts, presentModeHolder is a child found by ID
      // and is not the root.
      LinearLayout presentModeHolder = ViewBindings.findChildViewById(rootView, id);
      if (presentModeHolder == null) {
        break missingId;
      }

      id = R.id.slider_holder;
      ScrollView sliderHolder = ViewBindings.findChildViewById(rootView, id);
      if (sliderHolder == null) {
        break missingId;
      }

      id = R.id.textView_info;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      id = R.id.textView_slider;
      TextView textViewSlider = ViewBindings.findChildViewById(rootView, id);
      if (textViewSlider == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout. Any other root class throws
      // ClassCastException even though every child was found.
      return new ContentKhatmeQuranBinding((LinearLayout) rootView, imageButtonChangeMode,
          imageButtonPlayControl, pmCard, presentMode, presentModeHolder, sliderHolder, textViewInfo,
          textViewSlider);
    }
    // getResourceName gives a "package:id/name" string. For example, if present_mode is absent,
    // the message ends in id/present_mode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
