/*
 * Binds the dialogue_text_editor layout to typed fields beneath a LinearLayout root: eighteen
 * formatting controls typed as TextView, a save Button and a WebView field named editor. inflate
 * inflates the layout and passes the root to bind. bind resolves the twenty ids one after another,
 * in the same order as the constructor's parameters. Only when every lookup succeeds is the holder
 * built; the first missing id ends bind with a NullPointerException naming that resource. Callers
 * then reach each control through its public final field without searching the view tree again.
 */
package quantum.org.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quantum.org.quran.R;

public final class DialogueTextEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The button_ fields are declared as TextView, not Button, so only TextView methods are
   * available on them without a cast. The assignment in bind throws ClassCastException if the
   * layout's view with that id is not a TextView.
   */
  @NonNull
  public final TextView buttonAlignCenter;

  @NonNull
  public final TextView buttonAlignLeft;

  @NonNull
  public final TextView buttonAlignRight;

  @NonNull
  public final TextView buttonBlockquote;

  @NonNull
  public final TextView buttonBold;

  @NonNull
  public final TextView buttonFontScale;

  @NonNull
  public final TextView buttonHr;

  @NonNull
  public final TextView buttonHtml5;

  @NonNull
  public final TextView buttonImage;

  @NonNull
  public final TextView buttonIndent;

  @NonNull
  public final TextView buttonItalic;

  @NonNull
  public final TextView buttonLink;

  @NonNull
  public final TextView buttonListOl;

  @NonNull
  public final TextView buttonListUl;

  @NonNull
  public final TextView buttonMath;

  @NonNull
  public final TextView buttonOutdent;

  @NonNull
  public final TextView buttonStrikeThrough;

  @NonNull
  public final TextView buttonUnderline;

  /**
   * The save control is the only one typed as Button.
   */
  @NonNull
  public final Button dialogueTextEditorButtonSave;

  /**
   * A WebView bound from R.id.editor, the last id bind checks.
   */
  @NonNull
  public final WebView editor;

  /**
   * Twenty views arrive in the order bind resolves them. Adding a view to the layout means adding
   * a parameter, a field, an assignment and a lookup, with the constructor call in bind listing
   * arguments in the same order.
   */
  private DialogueTextEditorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonAlignCenter, @NonNull TextView buttonAlignLeft,
      @NonNull TextView buttonAlignRight, @NonNull TextView buttonBlockquote,
      @NonNull TextView buttonBold, @NonNull TextView buttonFontScale, @NonNull TextView buttonHr,
      @NonNull TextView buttonHtml5, @NonNull TextView buttonImage, @NonNull TextView buttonIndent,
      @NonNull TextView buttonItalic, @NonNull TextView buttonLink, @NonNull TextView buttonListOl,
      @NonNull TextView buttonListUl, @NonNull TextView buttonMath, @NonNull TextView buttonOutdent,
      @NonNull TextView buttonStrikeThrough, @NonNull TextView buttonUnderline,
      @NonNull Button dialogueTextEditorButtonSave, @NonNull WebView editor) {
    this.rootView = rootView;
    this.buttonAlignCenter = buttonAlignCenter;
    this.buttonAlignLeft = buttonAlignLeft;
    this.buttonAlignRight = buttonAlignRight;
    this.buttonBlockquote = buttonBlockquote;
    this.buttonBold = buttonBold;
    this.buttonFontScale = buttonFontScale;
    this.buttonHr = buttonHr;
    this.buttonHtml5 = buttonHtml5;
    this.buttonImage = buttonImage;
    this.buttonIndent = buttonIndent;
    this.buttonItalic = buttonItalic;
    this.buttonLink = buttonLink;
    this.buttonListOl = buttonListOl;
    this.buttonListUl = buttonListUl;
    this.buttonMath = buttonMath;
    this.buttonOutdent = buttonOutdent;
    this.buttonStrikeThrough = buttonStrikeThrough;
    this.buttonUnderline = buttonUnderline;
    this.dialogueTextEditorButtonSave = dialogueTextEditorButtonSave;
    this.editor = editor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout passed to the constructor, which is the same view inflate produced
    // or bind received.
    return rootView;
  }

  @NonNull
  public static DialogueTextEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root is detached, and its own layout attributes are
    // not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogueTextEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the optional addView below does it, and that requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialogue_text_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogueTextEditorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    // Each break leaves this labeled block with id set to the view that failed. Because the checks
    // run in field order, a layout missing both button_bold and editor is reported as missing
    // button_bold, and the remaining fifteen lookups are never made.
    missingId: {
      id = R.id.button_align_center;
      TextView buttonAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlignCenter == null) {
        break missingId;
      }

      id = R.id.button_align_left;
      TextView buttonAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlignLeft == null) {
        break missingId;
      }

      id = R.id.button_align_right;
      TextView buttonAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlignRight == null) {
        break missingId;
      }

      id = R.id.button_blockquote;
      TextView buttonBlockquote = ViewBindings.findChildViewById(rootView, id);
      if (buttonBlockquote == null) {
        break missingId;
      }

      id = R.id.button_bold;
      TextView buttonBold = ViewBindings.findChildViewById(rootView, id);
      if (buttonBold == null) {
        break missingId;
      }

      // Each field name is its id with underscores removed and the following letter capitalised,
      // so button_font_scale becomes buttonFontScale.
      id = R.id.button_font_scale;
      TextView buttonFontScale = ViewBindings.findChildViewById(rootView, id);
      if (buttonFontScale == null) {
        break missingId;
      }

      id = R.id.button_hr;
      TextView buttonHr = ViewBindings.findChildViewById(rootView, id);
      if (buttonHr == null) {
        break missingId;
      }

      id = R.id.button_html5;
      TextView buttonHtml5 = ViewBindings.findChildViewById(rootView, id);
      if (buttonHtml5 == null) {
        break missingId;
      }

      id = R.id.button_image;
      TextView buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.button_indent;
      TextView buttonIndent = ViewBindings.findChildViewById(rootView, id);
      if (buttonIndent == null) {
        break missingId;
      }

      id = R.id.button_italic;
      TextView buttonItalic = ViewBindings.findChildViewById(rootView, id);
      if (buttonItalic == null) {
        break missingId;
      }

      id = R.id.button_link;
      TextView buttonLink = ViewBindings.findChildViewById(rootView, id);
      if (buttonLink == null) {
        break missingId;
      }

      id = R.id.button_list_ol;
      TextView buttonListOl = ViewBindings.findChildViewById(rootView, id);
      if (buttonListOl == null) {
        break missingId;
      }

      id = R.id.button_list_ul;
      TextView buttonListUl = ViewBindings.findChildViewById(rootView, id);
      if (buttonListUl == null) {
        break missingId;
      }

      id = R.id.button_math;
      TextView buttonMath = ViewBindings.findChildViewById(rootView, id);
      if (buttonMath == null) {
        break missingId;
      }

      id = R.id.button_outdent;
      TextView buttonOutdent = ViewBindings.findChildViewById(rootView, id);
      if (buttonOutdent == null) {
        break missingId;
      }

      id = R.id.button_strike_through;
      TextView buttonStrikeThrough = ViewBindings.findChildViewById(rootView, id);
      if (buttonStrikeThrough == null) {
        break missingId;
      }

      id = R.id.button_underline;
      TextView buttonUnderline = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnderline == null) {
        break missingId;
      }

      id = R.id.dialogue_text_editor_button_save;
      Button dialogueTextEditorButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (dialogueTextEditorButtonSave == null) {
        break missingId;
      }

      // Last check: a missing editor is reported only when all nineteen earlier views were found.
      id = R.id.editor;
      WebView editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match getRoot's return type; a root of any other class
      // throws ClassCastException.
      return new DialogueTextEditorBinding((LinearLayout) rootView, buttonAlignCenter,
          buttonAlignLeft, buttonAlignRight, buttonBlockquote, buttonBold, buttonFontScale,
          buttonHr, buttonHtml5, buttonImage, buttonIndent, buttonItalic, buttonLink, buttonListOl,
          buttonListUl, buttonMath, buttonOutdent, buttonStrikeThrough, buttonUnderline,
          dialogueTextEditorButtonSave, editor);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
