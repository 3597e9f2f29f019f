/*
 * Edits the user's note for an ayat in a full-screen dialog, using an Icarus rich-text editor
 * inside a WebView. showDialogue registers the toolbar buttons and hands any existing note to the
 * editor before render. Save then fetches the HTML asynchronously and either creates the note or
 * updates it through UserNotes. It attaches a new note to the ayat, posts a RefreshNoteEvent on
 * the default EventBus, and closes the dialog.
 */
package quantum.org.quran.ui.dialogues;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import bd.org.qm.qmud_client.MudApi;
import bd.org.qm.qmud_client.management.UserNotes;
import bd.org.qm.qmud_client.models.MudNote;

import com.github.mr5.icarus.Icarus;
import com.github.mr5.icarus.TextViewToolbar;
import com.github.mr5.icarus.Toolbar;
import com.github.mr5.icarus.button.FontScaleButton;
import com.github.mr5.icarus.button.TextViewButton;
import com.github.mr5.icarus.entity.Html;
import com.github.mr5.icarus.entity.Options;
import com.github.mr5.icarus.popover.FontScalePopoverImpl;
import com.github.mr5.icarus.popover.HtmlPopoverImpl;
import com.github.mr5.icarus.popover.ImagePopoverImpl;
import com.github.mr5.icarus.popover.LinkPopoverImpl;
import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import quantum.org.quran.R;
import quantum.org.quran.events.refresh.RefreshNoteEvent;
import quantum.org.quran.models.Ayat;

public class DialogueTextEditor {
    /**
     * Reassigned on every showDialogue; the save callback dismisses whichever dialog is current.
     */
    Dialog dialog;

    /**
     * The web view hosting the editor.
     */
    protected WebView webView;

    /**
     * The rich text editor bound to the web view.
     */
    protected Icarus icarus;

    private Context context;

    public DialogueTextEditor(Context context){
        this.context = context;
    }

    public void showDialogue(final Ayat ayat){

        // For surah 2, ayat 255 to 257 the title reads "Add a note for Surah 2 ayat 255-257". The
        // placeholder uses the same text.
        String title = "Add a note for Surah " +
                ayat.identifier.surahIndex + " ayat "
                + ayat.identifier.startAyatNumber + "-" + ayat.identifier.endAyatNumber;

        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(R.layout.dialogue_text_editor);
        dialog.setTitle(title);
        // Resizes the window when the soft keyboard opens, so the editor and save button are not
        // hidden behind it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        webView = dialog.findViewById(R.id.editor);

        TextViewToolbar toolbar = new TextViewToolbar();

        Options options = new Options();

        options.setPlaceholder("Add a note for Surah " +
                ayat.identifier.surahIndex + " ayat "
                + ayat.identifier.startAyatNumber + "-" + ayat.identifier.endAyatNumber);

        icarus = new Icarus(toolbar, options, webView);
        // Buttons are registered on the toolbar before render is called further down.
        prepareToolbar(toolbar, icarus, dialog);

        load_contents(ayat);
        icarus.render();

        Button button = dialog.findViewById(R.id.dialogue_text_editor_button_save);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_contents(ayat);
            }
        });

        dialog.show();
    }

    /**
     * The editor returns its content asynchronously as JSON, which Gson maps onto Html. The dialog
     * stays open until that callback runs.
     */
    private void save_contents(final Ayat ayat) {

        Log.d("Contents", "Getting...");

        icarus.getContent(value -> {

            Html html = new Gson().fromJson(value, Html.class);
            Log.d("Contents", html.getContent());

            String content = html.getContent();

            MudNote note = ayat.getUserNote();

            // With no note attached, a new one is built from the ayat's uid and added. Otherwise
            // the existing object is changed in place and passed to updateNote.
            if(note == null) {
                note = MudApi.constructNote(ayat.constructUid(), content);
                UserNotes.getInstance().addNote(note);

                // Attaching the new note makes the next load show it and the next save take the
                // update branch.
                ayat.setUserNote(note);
            }
            else{
                note.setContent(content);

                UserNotes userNotes = UserNotes.getInstance();
                userNotes.updateNote(note);
            }

            // Lets other screens showing this ayat reload its note.
            EventBus.getDefault().post(new
                    RefreshNoteEvent(ayat));

            dialog.dismiss();
        });
    }

    /**
     * With no note, the editor is left without content.
     */
    private void load_contents(Ayat ayat) {
        MudNote note = ayat.getUserNote();

        if(note == null)
            return;

        icarus.setContent(note.getContent());
    }

    /**
     * Wires each toolbar TextView to an Icarus button, drawn with the Simditor.ttf icon font from
     * assets. Each mapped name is the editor command the button runs, and views absent from the
     * layout are skipped. The link, image, html and font-scale views are used without a null
     * check, so the layout must contain them.
     */
    private Toolbar prepareToolbar(TextViewToolbar toolbar, Icarus icarus, Dialog dialog) {

        Typeface font = Typeface.createFromAsset(context.getAssets(), "Simditor.ttf");

        TextView buttonView;

        HashMap<String, Integer> buttons = new HashMap<>();

        // note: button name equals to execCommand command
        buttons.put("bold", R.id.button_bold);
        buttons.put("ol", R.id.button_list_ol);
        buttons.put("blockquote", R.id.button_blockquote);
        buttons.put("hr", R.id.button_hr);
        buttons.put("ul", R.id.button_list_ul);
        buttons.put("alignLeft", R.id.button_align_left);
        buttons.put("alignCenter", R.id.button_align_center);
        buttons.put("alignRight", R.id.button_align_right);
        buttons.put("italic", R.id.button_italic);
        buttons.put("indent", R.id.button_indent);
        buttons.put("outdent", R.id.button_outdent);
        buttons.put("code", R.id.button_math);
        buttons.put("underline", R.id.button_underline);
        buttons.put("strikethrough", R.id.button_strike_through);

        // HashMap iteration order is unspecified, so these buttons are added to the toolbar in no
        // fixed order.
        for (String name : buttons.keySet()) {
            buttonView = dialog.findViewById(buttons.get(name));

            if (buttonView != null) {
                buttonView.setTypeface(font);

                TextViewButton textViewButton = new TextViewButton(buttonView, icarus);
                textViewButton.setName(name);
                toolbar.addButton(textViewButton);
            }
        }

        //link button is customized
        TextView linkButton = dialog.findViewById(R.id.button_link);
        linkButton.setTypeface(font);
        TextViewButton linkTextViewButton = new TextViewButton(linkButton, icarus);
        linkTextViewButton.setName("link");
        // Link, image and html buttons each get a popover that collects extra input before acting.
        linkTextViewButton.setPopover(new LinkPopoverImpl(linkButton, icarus));
        toolbar.addButton(linkTextViewButton);

        //image button is customized
        TextView imageButton = dialog.findViewById(R.id.button_image);
        imageButton.setTypeface(font);
        TextViewButton imageTextViewButton = new TextViewButton(imageButton, icarus);
        imageTextViewButton.setName("image");
        imageTextViewButton.setPopover(new ImagePopoverImpl(imageButton, icarus));
        toolbar.addButton(imageTextViewButton);

        //html button is customized
        TextView htmlButton = dialog.findViewById(R.id.button_html5);
        htmlButton.setTypeface(font);
        TextViewButton htmlTextViewButton = new TextViewButton(htmlButton, icarus);
        htmlTextViewButton.setName("html");
        htmlTextViewButton.setPopover(new HtmlPopoverImpl(htmlButton, icarus));
        toolbar.addButton(htmlTextViewButton);

        //font scale button is customized
        TextView fontScaleButton = dialog.findViewById(R.id.button_font_scale);
        fontScaleButton.setTypeface(font);
        TextViewButton fontScaleTextViewButton = new FontScaleButton(fontScaleButton, icarus);
        fontScaleTextViewButton.setPopover(new FontScalePopoverImpl(fontScaleButton, icarus));
        toolbar.addButton(fontScaleTextViewButton);

        return toolbar;
    }
}
