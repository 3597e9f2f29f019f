/*
 * Asks where to save a download in a bottom sheet showing a message and the target folder. Browse
 * opens a ChooseFileDialogue in directory mode, whose result replaces path_defined and the folder
 * label. OK hands path_defined to onOk, and Cancel calls onCancel. The manual button opens
 * downloadUrl with an ACTION_VIEW intent. Subclasses supply onOk and onCancel, and showing the
 * dialog and pressing the manual button each log an analytics event.
 */
package quantum.org.quran.ui.dialogues;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import quantum.org.quran.R;
import quantum.org.quran.controller.FontManager;
import quantum.org.quran.databases.Analytics;
import quantum.org.quran.ui.ThemeManager;

public abstract class DialogueDownload {


    private Context context;
    /**
     * Read only when the manual-download button is pressed, so it always holds the URL from the
     * latest showDialogue call.
     */
    private String downloadUrl = null;
    /**
     * Kept as a field so the chooser's callback can update the label after the user browses.
     */
    private TextView textViewDirectory;


    /**
     * The folder handed to onOk. It starts as initialPath and is replaced by each folder the
     * chooser returns.
     */
    private String path_defined = null;

    /**
     * Replaced on each showDialogue; applyTheme and the button handlers act on the current one.
     */
    private Dialog dialog;

    protected DialogueDownload(Context context) {
        this.context = context;
    }


    /**
     * Each call resets path_defined to initialPath and replaces downloadUrl, so the OK and
     * manual-download buttons use this call's values.
     */
    public void showDialogue(String msg, final String initialPath, final String url) {

        // The dialog is built on a context themed with the DialogAnimation style.
        dialog = new Dialog(new ContextThemeWrapper(context, R.style.DialogAnimation));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        //Set exit/enter animations
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final Typeface font = FontManager.getInstance().getDefinedBanglaFont();

        // The no-title feature must be requested before setContentView on the next line.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_download);

        this.downloadUrl = url;
        path_defined = initialPath;

        TextView textViewMessage = dialog.findViewById(R.id.dialogue_d_textView_msg);
        textViewDirectory = dialog.findViewById(R.id.dialogue_d_textView_dir);

        textViewMessage.setText(msg);
        textViewMessage.setTypeface(font);

        textViewDirectory.setText(initialPath);

        Button myBtnBrowse = dialog.findViewById(R.id.dialogue_d_Button_browse);
        Button myBtnOkay = dialog.findViewById(R.id.dialogue_d_Button_okay);
        Button myBtnCancel = dialog.findViewById(R.id.dialogue_d_button_cancel);
        Button myButtonManualDownload = dialog.findViewById(R.id.dialogue_d_Button_manual_download);

        myButtonManualDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(downloadUrl));

                context.startActivity(myIntent);
                // The external viewer is launched first and then this sheet closes. Neither onOk
                // nor onCancel is called on this path.
                dialog.dismiss();

                Analytics.logEvent("dwnManualBtnClk");
            }
        });
        myBtnBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser opens on top without closing this sheet. It always starts at the
                // original initialPath, not at a folder picked earlier.
                onBrowseWithDefault(initialPath);
            }
        });

        myBtnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so onOk runs with the sheet already closed.
                dialog.dismiss();
                onOk(path_defined);
            }
        });

        myBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onCancel();
            }
        });

        // Must follow setContentView, since applyTheme looks up the holder view inside the
        // inflated layout.
        applyTheme();

        dialog.show();

        // Stretches the sheet to the full screen width while its height follows the content.
        dialog.getWindow().setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(null);

        Analytics.logEvent("dwnDlgShown");
    }

    private void applyTheme() {
        ThemeManager manager = ThemeManager.getInstance();

        View parentView = dialog.findViewById(R.id.dialog_d_linearLayout_holder);

        manager.applyBackground(parentView);
    }

    private void onBrowseWithDefault(String initialPath) {

        ChooseFileDialogue chooseFileDialogue = new ChooseFileDialogue(context, initialPath) {
                    @Override
                    public void FileSelected(String filePath) {
                        path_defined = filePath;

                        // Writes the chosen folder back so the label matches what OK will send.
                        if (textViewDirectory != null)
                            textViewDirectory.setText(path_defined);
                    }
                };
        // Directory mode shows the chooser's OK button, so the current folder itself can be
        // confirmed.
        chooseFileDialogue.show_only_dirs = true;
        chooseFileDialogue.showDialogue();
    }

    public abstract void onCancel();

    public abstract void onOk(String selected_path);
}
