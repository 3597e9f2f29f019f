/*
 * Shows a bottom-anchored, undimmed file browser dialog whose list and navigation are run by a
 * DialogFileAdapter. The chosen path is reported once through the abstract FileSelected. Picking
 * an entry in the adapter sends that entry's path. In directory mode, the OK button sends the
 * adapter's current path, or the initial path if the adapter has none. The show_only_dirs flag
 * must be set before showDialogue, because it is copied into the adapter and into the OK button's
 * visibility only at that moment.
 */
package quantum.org.quran.ui.dialogues;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import quantum.org.quran.R;
import quantum.org.quran.ui.adapters.DialogFileAdapter;

/**
 * File chooser dialogue
 */
public abstract class ChooseFileDialogue {

    /**
     * Used to build the dialog and the adapter, and to read the screen size.
     */
    private Context context;

    //Default path to be selected when nothing is chosen
    private final String initialPath;

    //Whether to hide files, or just show folders instead
    public boolean show_only_dirs = false;

    public ChooseFileDialogue(Context context, String initialPath) {
        this.context = context;
        this.initialPath = initialPath;
    }

    /**
     * Builds a new Dialog and adapter on every call, so two calls give two independent dialogs.
     */
    public void showDialogue() {

        final Dialog dialog = new Dialog(context);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clears the dim flag so the screen behind the sheet keeps its normal brightness.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.DialogAnimation);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the next line.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_choose_file);

        final Button button = dialog.findViewById(R.id.cfd_button_okay);
        final TextView textViewPath = dialog.findViewById(R.id.cfd_textView_path);

        // The adapter's callbacks tie it to this dialog: a picked path closes the dialog and goes
        // to FileSelected, and each navigation step updates the path label.
        final DialogFileAdapter adapter = new DialogFileAdapter(context) {
            @Override
            public void selected_path(String absolute_path) {

                dialog.dismiss();

                FileSelected(absolute_path);
            }

            @Override
            public void onPathChanged(String absolutePath) {
                textViewPath.setText(absolutePath);
            }
        };

        // Copied once here, so later changes to the field do not affect an open dialog.
        adapter.show_only_dirs = show_only_dirs;
        // The adapter receives its list view before being set as that list's adapter.
        adapter.parentList = dialog.findViewById(R.id.cfd_listView);
        adapter.parentList.setAdapter(adapter);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                String current_path = adapter.current_path;

                // A null current_path means the adapter has reported no location, so the caller
                // gets initialPath instead.
                FileSelected(current_path == null ? initialPath : current_path);
            }
        });

        // The OK button only appears in directory mode. In file mode the adapter's selected_path
        // callback is the only way a path is reported.
        if (show_only_dirs) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Divides before multiplying, so the height is floored to a multiple of 7. For example,
        // 1920 px gives 240 * 7 = 1680, and 1000 px gives 125 * 7 = 875.
        int height = (metrics.heightPixels / 8) * 7;

        window.setLayout(metrics.widthPixels, height);
        // Removes the window's default background so only the layout's own drawing shows.
        window.setBackgroundDrawable(null);

        //Bind control navigation buttons
        dialog.findViewById(R.id.cfd_button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Back, up and home only move the adapter's location; the adapter reports each move back
        // through onPathChanged.
        dialog.findViewById(R.id.cfd_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onNavigationBack();
            }
        });

        dialog.findViewById(R.id.cfd_button_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onNavigationUp();
            }
        });

        dialog.findViewById(R.id.cfd_button_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onNavigationHome();
            }
        });

        dialog.show();
    }

    /**
     * Receives the picked entry's path, or from OK the current or initial folder. It runs after
     * the dialog has been dismissed, and the close button never calls it.
     */
    public abstract void FileSelected(String filePath);
}
