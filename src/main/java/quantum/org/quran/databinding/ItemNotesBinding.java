/*
 * Binds the item_notes layout. inflate produces the view tree and passes its root to bind, which
 * resolves a nested LinearLayout and three text views by id and stores them in final public
 * fields. Lookups run in a fixed order, and the first one that returns null aborts with a
 * NullPointerException naming that id. The returned object keeps the root for getRoot, so a caller
 * can place it in a container.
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

public final class ItemNotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemNotesCardView;

  @NonNull
  public final TextView itemNotesTextViewMain;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewName;

  /**
   * Called only by bind after all four lookups have succeeded.
   */
  private ItemNotesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemNotesCardView, @NonNull TextView itemNotesTextViewMain,
      @NonNull TextView textViewDate, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.itemNotesCardView = itemNotesCardView;
    this.itemNotesTextViewMain = itemNotesTextViewMain;
    this.textViewDate = textViewDate;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot false returns the layout root itself. addView then attaches it
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order is card view, main text, date, then name. For example, if only textView_date is
    // missing, the first two lookups pass and id is R.id.textView_date at the break.
    missingId: {
      id = R.id.item_notes_card_view;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment; a tree where this id is not a LinearLayout fails with ClassCastException.
      LinearLayout itemNotesCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemNotesCardView == null) {
        break missingId;
      }

      id = R.id.item_notes_textView_main;
      TextView itemNotesTextViewMain = ViewBindings.findChildViewById(rootView, id);
      if (itemNotesTextViewMain == null) {
        break missingId;
      }

      id = R.id.textView_date;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textView_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new ItemNotesBinding((LinearLayout) rootView, itemNotesCardView, itemNotesTextViewMain,
          textViewDate, textViewName);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
