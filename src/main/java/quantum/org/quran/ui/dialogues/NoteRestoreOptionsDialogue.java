/*
 * Resolves a clash during note restore between a note already stored and a backed-up copy. The
 * caller sets the existing note, the backup's HTML and an optional listener, then calls show.
 * Overwrite replaces the stored content with the backup, append adds the backup after it, and skip
 * changes nothing. The first two save through UserNotes.updateNote. Every choice dismisses the
 * sheet and then notifies the listener.
 */
package quantum.org.quran.ui.dialogues;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import bd.org.qm.qmud_client.management.UserNotes;
import bd.org.qm.qmud_client.models.MudNote;

import quantum.org.quran.R;
import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.ui.listeners.OnDialogTaskComplete;

public class NoteRestoreOptionsDialogue {

    private static final String TAG = "NoteRestoreOptionsDialogue";

    private Context context;
    private Dialog dialog;

    private TextView textViewExistingPreview;
    private TextView textViewBackedUpPreview;

    private Button buttonOverwrite;
    private Button buttonAppend;
    private Button buttonSkip;

    /**
     * Must be set before show, which reads its content for the preview.
     */
    private MudNote existingNote;

    /**
     * Backup content as an HTML string; also required before show.
     */
    private String backedUpNote;

    private String noteCreatedTime;
    private String noteUpdatedTime;

    private ContentDB contentDB;

    private OnDialogTaskComplete onDialogTaskComplete;

    public NoteRestoreOptionsDialogue(Context context) {
        this.context = context;
        // The dialog is created once per instance; show configures and displays it.
        this.dialog = new Dialog(new ContextThemeWrapper(context, R.style.DialogSlideAnim));
        this.contentDB = new ContentDB(context);
    }

    public void setOnDialogTaskComplete(OnDialogTaskComplete onDialogTaskComplete) {
        this.onDialogTaskComplete = onDialogTaskComplete;
    }

    public void setExistingNote(MudNote existingNote) {
        this.existingNote = existingNote;
    }

    public void setBackedUpNote(String backedUpNote) {
        this.backedUpNote = backedUpNote;
    }

    public void setNoteCreatedTime(String noteCreatedTime) {
        this.noteCreatedTime = noteCreatedTime;
    }

    public void setNoteUpdatedTime(String noteUpdatedTime) {
        this.noteUpdatedTime = noteUpdatedTime;
    }

    public void show() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Requested before bindDialog calls setContentView, as Android requires window features to
        // come before content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        bindDialog();

        // Html.fromHtml turns each stored HTML string into styled text, so both versions are
        // compared as formatted text.
        textViewExistingPreview.setText(Html.fromHtml(existingNote.getContent()));
        textViewBackedUpPreview.setText(Html.fromHtml(backedUpNote));

        buttonOverwrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOverwrite();
                finishSelf();
            }
        });

        buttonAppend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAppend();
                finishSelf();
            }
        });

        buttonSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });

        //Show the dialog
        dialog.show();

        dialog.getWindow().setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(null);
    }

    private void doOverwrite() {
        // Changes the existing MudNote object in place before handing it to updateNote.
        existingNote.setContent(backedUpNote);
        UserNotes.getInstance().updateNote(existingNote);
    }

    private void doAppend() {
        // Plain concatenation with no separator: "<p>a</p>" followed by "<p>b</p>" becomes
        // "<p>a</p><p>b</p>".
        String appendedContent = existingNote.getContent() + backedUpNote;

        existingNote.setContent(appendedContent);
        UserNotes.getInstance().updateNote(existingNote);
    }

    /**
     * Dismisses before calling back; a null listener is allowed and is simply not called.
     */
    private void finishSelf() {
        dialog.dismiss();

        if (onDialogTaskComplete != null)
            onDialogTaskComplete.onTaskComplete();
    }

    /**
     * Inflates the layout and caches its views; show must call this before it sets the previews
     * and click listeners.
     */
    private void bindDialog() {
        dialog.setContentView(R.layout.dialogue_note_restore_existing_options);

        textViewExistingPreview = dialog.findViewById(R.id.dialogue_nro_textView_previewExistingNote);
        textViewBackedUpPreview = dialog.findViewById(R.id.dialogue_nro_textView_previewBackedUp);

        buttonOverwrite = dialog.findViewById(R.id.dialogue_nro_button_overwrite);
        buttonAppend = dialog.findViewById(R.id.dialogue_nro_button_append);
        buttonSkip = dialog.findViewById(R.id.dialogue_nro_button_skip);
    }
}
