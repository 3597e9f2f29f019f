/*
 * Binds the item_ayat row layout, whose RelativeLayout root holds thirteen required child views:
 * six image buttons, four linear layouts and three text views, all exposed as public final fields.
 * inflate creates the tree, optionally attaches it and then calls bind. bind looks up each child
 * in a fixed order and builds the holder only when all thirteen are present. The first absent view
 * ends the lookup and is reported by resource name in a NullPointerException; views after it are
 * not checked.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class ItemAyatBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout root to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton itemAyatBookmarkButton;

  /**
   * Typed as LinearLayout even though its ID says card_view, so the layout must declare a
   * LinearLayout under that ID for the cast in bind to succeed.
   */
  @NonNull
  public final LinearLayout itemAyatCardView;

  @NonNull
  public final ImageButton itemAyatComment;

  @NonNull
  public final ImageButton itemAyatCopy;

  /**
   * A separate container from the individual buttons, so callers can reach the whole group through
   * one reference as well as each button.
   */
  @NonNull
  public final LinearLayout itemAyatLinearLayoutControlButtons;

  @NonNull
  public final ImageButton itemAyatPlay;

  /**
   * Also a LinearLayout, looked up separately from the play button itself.
   */
  @NonNull
  public final LinearLayout itemAyatPlayMark;

  @NonNull
  public final ImageButton itemAyatShare;

  @NonNull
  public final ImageButton itemAyatStarButton;

  @NonNull
  public final TextView itemAyatTextViewDesArabic;

  /**
   * The note holder and the note text are distinct fields, so the container and its text can be
   * handled apart.
   */
  @NonNull
  public final LinearLayout linearLayoutNoteHolder;

  @NonNull
  public final TextView textViewBangla;

  @NonNull
  public final TextView textViewNote;

  /**
   * The constructor is private and only stores references. Instances therefore come only from
   * bind, which has already checked every argument for null.
   */
  private ItemAyatBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton itemAyatBookmarkButton, @NonNull LinearLayout itemAyatCardView,
      @NonNull ImageButton itemAyatComment, @NonNull ImageButton itemAyatCopy,
      @NonNull LinearLayout itemAyatLinearLayoutControlButtons, @NonNull ImageButton itemAyatPlay,
      @NonNull LinearLayout itemAyatPlayMark, @NonNull ImageButton itemAyatShare,
      @NonNull ImageButton itemAyatStarButton, @NonNull TextView itemAyatTextViewDesArabic,
      @NonNull LinearLayout linearLayoutNoteHolder, @NonNull TextView textViewBangla,
      @NonNull TextView textViewNote) {
    this.rootView = rootView;
    this.itemAyatBookmarkButton = itemAyatBookmarkButton;
    this.itemAyatCardView = itemAyatCardView;
    this.itemAyatComment = itemAyatComment;
    this.itemAyatCopy = itemAyatCopy;
    this.itemAyatLinearLayoutControlButtons = itemAyatLinearLayoutControlButtons;
    this.itemAyatPlay = itemAyatPlay;
    this.itemAyatPlayMark = itemAyatPlayMark;
    this.itemAyatShare = itemAyatShare;
    this.itemAyatStarButton = itemAyatStarButton;
    this.itemAyatTextViewDesArabic = itemAyatTextViewDesArabic;
    this.linearLayoutNoteHolder = linearLayoutNoteHolder;
    this.textViewBangla = textViewBangla;
    this.textViewNote = textViewNote;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAyatBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, which gives the row no layout
    // params from a list container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAyatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False lets a given parent supply layout params while attachment stays under attachToParent.
    View root = inflater.inflate(R.layout.item_ayat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAyatBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The thirteen lookups run in alphabetical order of field name. For example, if both the copy
    // button and the note text are missing, the exception names item_ayat_copy.
    missingId: {
      id = R.id.item_ayat_bookmark_button;
      ImageButton itemAyatBookmarkButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (itemAyatBookmarkButton == null) {
        break missingId;
      }

      id = R.id.item_ayat_card_view;
      LinearLayout itemAyatCardView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemAyatCardView == null) {
        break missingId;
      }

      id = R.id.item_ayat_comment;
      ImageButton itemAyatComment = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (itemAyatComment == null) {
        break missingId;
      }

      id = R.id.item_ayat_copy;
      ImageButton itemAyatCopy = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (itemAyatCopy == null) {
        break missingId;
      }

      id = R.id.item_ayat_linearLayout_control_buttons;
      // Each cast assumes the layout declares that ID on the stated widget type; a mismatch throws
      // ClassCastException rather than the missing-view exception.
      LinearLayout itemAyatLinearLayoutControlButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemAyatLinearLayoutControlButtons == null) {
        break missingId;
      }

      id = R.id.item_ayat_play;
      ImageButton itemAyatPlay = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (itemAyatPlay == null) {
        break missingId;
      }

      id = R.id.item_ayat_playMark;
      LinearLayout itemAyatPlayMark = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemAyatPlayMark == null) {
        break missingId;
      }

      id = R.id.item_ayat_share;
      ImageButton itemAyatShare = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (itemAyatShare == null) {
        break missingId;
      }

      id = R.id.item_ayat_star_button;
      ImageButton itemAyatStarButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (itemAyatStarButton == null) {
        break missingId;
      }

      id = R.id.item_ayat_textView_des_arabic;
      TextView itemAyatTextViewDesArabic = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemAyatTextViewDesArabic == null) {
        break missingId;
      }

      id = R.id.linearLayout_noteHolder;
      LinearLayout linearLayoutNoteHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNoteHolder == null) {
        break missingId;
      }

      id = R.id.textView_bangla;
      TextView textViewBangla = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewBangla == null) {
        break missingId;
      }

      id = R.id.textView_note;
      TextView textViewNote = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewNote == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Six parameters share the
      // ImageButton type, so a swap would still compile but bind the wrong buttons.
      return new ItemAyatBinding((RelativeLayout) rootView, itemAyatBookmarkButton, itemAyatCardView,
          itemAyatComment, itemAyatCopy, itemAyatLinearLayoutControlButtons, itemAyatPlay,
          itemAyatPlayMark, itemAyatShare, itemAyatStarButton, itemAyatTextViewDesArabic,
          linearLayoutNoteHolder, textViewBangla, textViewNote);
    }
    // Only a break reaches here, and id then holds the first missing child's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
