/*
 * Binds the fragment_ayat_list layout to typed fields under a RelativeLayout root. The fields are
 * eight image buttons, a list view, two time text views, a RoundCornerProgressBar from the
 * roundcornerprogressbar library and a platform ProgressBar. inflate inflates the layout and
 * passes its root to bind. bind resolves the thirteen ids in a fixed order and builds the holder
 * only once all are found; otherwise it throws a NullPointerException naming the first id that was
 * missing.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import quantum.org.quran.R;

public final class FragmentAyatListBinding implements ViewBinding {
  /**
   * Typed RelativeLayout because bind casts the root to that class; getRoot returns it with the
   * same type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names come from the ids with underscores dropped and the next letter raised, so
   * fragment_ayat_ImageButton_change_font becomes fragmentAyatImageButtonChangeFont. The mixed
   * fragment_ayat, fragment_surah and item_surah prefixes are kept as they appear in the layout.
   */
  @NonNull
  public final ImageButton fragmentAyatImageButtonChangeFont;

  @NonNull
  public final ImageButton fragmentAyatImageButtonFastForward;

  @NonNull
  public final ImageButton fragmentAyatImageButtonRewind;

  @NonNull
  public final ImageButton fragmentAyatImageButtonZoomIn;

  @NonNull
  public final ImageButton fragmentAyatImageButtonZoomOut;

  @NonNull
  public final ListView fragmentAyatListView;

  @NonNull
  public final TextView fragmentAyatTimeFull;

  @NonNull
  public final TextView fragmentAyatTimePassed;

  /**
   * Typed with the library's RoundCornerProgressBar class. The view under
   * fragment_surah_progressbar must be that class or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RoundCornerProgressBar fragmentSurahProgressbar;

  @NonNull
  public final ImageButton itemSurahImageButtonNext;

  @NonNull
  public final ImageButton itemSurahImageButtonPlay;

  @NonNull
  public final ImageButton itemSurahImageButtonPrevious;

  /**
   * Bound from R.id.progressBar, the only id here without a layout-specific prefix.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private; bind is the only caller and passes the thirteen views in the order it looks them up.
   */
  private FragmentAyatListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton fragmentAyatImageButtonChangeFont,
      @NonNull ImageButton fragmentAyatImageButtonFastForward,
      @NonNull ImageButton fragmentAyatImageButtonRewind,
      @NonNull ImageButton fragmentAyatImageButtonZoomIn,
      @NonNull ImageButton fragmentAyatImageButtonZoomOut, @NonNull ListView fragmentAyatListView,
      @NonNull TextView fragmentAyatTimeFull, @NonNull TextView fragmentAyatTimePassed,
      @NonNull RoundCornerProgressBar fragmentSurahProgressbar,
      @NonNull ImageButton itemSurahImageButtonNext,
      @NonNull ImageButton itemSurahImageButtonPlay,
      @NonNull ImageButton itemSurahImageButtonPrevious, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.fragmentAyatImageButtonChangeFont = fragmentAyatImageButtonChangeFont;
    this.fragmentAyatImageButtonFastForward = fragmentAyatImageButtonFastForward;
    this.fragmentAyatImageButtonRewind = fragmentAyatImageButtonRewind;
    this.fragmentAyatImageButtonZoomIn = fragmentAyatImageButtonZoomIn;
    this.fragmentAyatImageButtonZoomOut = fragmentAyatImageButtonZoomOut;
    this.fragmentAyatListView = fragmentAyatListView;
    this.fragmentAyatTimeFull = fragmentAyatTimeFull;
    this.fragmentAyatTimePassed = fragmentAyatTimePassed;
    this.fragmentSurahProgressbar = fragmentSurahProgressbar;
    this.itemSurahImageButtonNext = itemSurahImageButtonNext;
    this.itemSurahImageButtonPlay = itemSurahImageButtonPlay;
    this.itemSurahImageButtonPrevious = itemSurahImageButtonPrevious;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAyatListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAyatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; passing parent only supplies LayoutParams. The addView below
    // attaches when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_ayat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAyatListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    // A null lookup breaks out of this labeled block, skipping the return and leaving id at the
    // failed id. With thirteen checks in sequence, a layout missing only progressBar passes twelve
    // lookups and fails on the last. A layout missing fragment_ayat_listView is reported before
    // any later view is tried.
    missingId: {
      id = R.id.fragment_ayat_ImageButton_change_font;
      ImageButton fragmentAyatImageButtonChangeFont = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAyatImageButtonChangeFont == null) {
        break missingId;
      }

      id = R.id.fragment_ayat_ImageButton_fast_forward;
      ImageButton fragmentAyatImageButtonFastForward = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAyatImageButtonFastForward == null) {
        break missingId;
      }

      id = R.id.fragment_ayat_ImageButton_rewind;
      ImageButton fragmentAyatImageButtonRewind = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAyatImageButtonRewind == null) {
        break missingId;
      }

      id = R.id.fragment_ayat_ImageButton_zoom_in;
      ImageButton fragmentAyatImageButtonZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAyatImageButtonZoomIn == null) {
        break missingId;
      }

      id = R.id.fragment_ayat_ImageButton_zoom_out;
      ImageButton fragmentAyatImageButtonZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAyatImageButtonZoomOut == null) {
        break missingId;
      }

      id = R.id.fragment_ayat_listView;
      ListView fragmentAyatListView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAyatListView == null) {
        break missingId;
      }

      id = R.id.fragment_ayat_time_full;
      TextView fragmentAyatTimeFull = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAyatTimeFull == null) {
        break missingId;
      }

      id = R.id.fragment_ayat_time_passed;
      TextView fragmentAyatTimePassed = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAyatTimePassed == null) {
        break missingId;
      }

      id = R.id.fragment_surah_progressbar;
      // findChildViewById returns the view with an unchecked generic type, so the cast to
      // RoundCornerProgressBar happens at this assignment.
      RoundCornerProgressBar fragmentSurahProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSurahProgressbar == null) {
        break missingId;
      }

      id = R.id.item_surah_imageButton_next;
      ImageButton itemSurahImageButtonNext = ViewBindings.findChildViewById(rootView, id);
      if (itemSurahImageButtonNext == null) {
        break missingId;
      }

      id = R.id.item_surah_imageButton_play;
      ImageButton itemSurahImageButtonPlay = ViewBindings.findChildViewById(rootView, id);
      if (itemSurahImageButtonPlay == null) {
        break missingId;
      }

      id = R.id.item_surah_imageButton_previous;
      ImageButton itemSurahImageButtonPrevious = ViewBindings.findChildViewById(rootView, id);
      if (itemSurahImageButtonPrevious == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if bind was handed a root of another
      // class.
      return new FragmentAyatListBinding((RelativeLayout) rootView, fragmentAyatImageButtonChangeFont,
          fragmentAyatImageButtonFastForward, fragmentAyatImageButtonRewind,
          fragmentAyatImageButtonZoomIn, fragmentAyatImageButtonZoomOut, fragmentAyatListView,
          fragmentAyatTimeFull, fragmentAyatTimePassed, fragmentSurahProgressbar,
          itemSurahImageButtonNext, itemSurahImageButtonPlay, itemSurahImageButtonPrevious,
          progressBar);
    }
    // The name comes from the root view's Resources, and id still holds the value from the lookup
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
