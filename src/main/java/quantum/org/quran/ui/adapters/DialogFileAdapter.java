/*
 * Drives a file-browser list that starts at a home list of storage roots; tapping a row either
 * lists that directory, folders first, or hands a file's path to the subclass through
 * selected_path. current_path, previousPath and browsingHistory track the position: each directory
 * opened pushes the path it leaves, and onNavigationBack pops it again. Subclasses implement
 * onPathChanged, which is called with the new path (null for home) after each listing, and
 * selected_path. parentList is optional and is only used to scroll a new listing back to the top.
 */
package quantum.org.quran.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import quantum.org.quran.R;
import quantum.org.quran.libs.QuantumCommon;

public abstract class DialogFileAdapter extends BaseAdapter {

    private static String TAG = "DialogFileAdapter";
    public ListView parentList;
    /**
     * The rows now shown; each navigation replaces this list with a new one instead of editing it.
     */
    List<Data> dataList = null;
    /**
     * null while the home list is shown, otherwise the absolute path of the listed directory.
     */
    public String current_path = "";
    /**
     * When true, only directories are listed, and opening a directory with no subdirectories
     * selects it instead of listing it.
     */
    public boolean show_only_dirs = false;
    private String previousPath = null;
    /**
     * Holds the path left on each directory change, with null standing for the home list.
     */
    List<String> browsingHistory = null;
    Drawable drawable_dir, drawable_file;
    private Context context;

    public DialogFileAdapter(Context cx) {

        this.context = cx;

        drawable_dir = ContextCompat.getDrawable(context, R.drawable.material_folder_64x64);
        drawable_file = ContextCompat.getDrawable(context, R.drawable.material_file_green_64x64);

        // The home list is built before browsingHistory exists; this order works because
        // onNavigationHome never touches the history.
        onNavigationHome();
        browsingHistory = new ArrayList<>();
    }

    @Override
    public int getCount() {
        if (dataList != null) {
            return dataList.size();
        } else return 0;
    }

    @Override
    public Data getItem(int i) {
        // An out-of-range position gives null instead of throwing, and getView then keeps the
        // row's previous text.
        if (dataList != null) {
            try {
                return dataList.get(i);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        } else return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_cfd, null);
        }

        TextView title = view.findViewById(R.id.item_cfd_textView_title);
        TextView details = view.findViewById(R.id.item_cfd_textView_details);

        View card = view.findViewById(R.id.item_cfd_card_view);
        ImageView imageView = view.findViewById(R.id.item_cfd_imageView);

        final Data data = getItem(i);
        if (data != null) {
            //Fill the View with data
            title.setText(data.name);
            details.setText(data.details);
            if (data.isDir) {
                imageView.setImageDrawable(drawable_dir);
            } else {
                imageView.setImageDrawable(drawable_file);
            }

        }

        // performClick ignores a null item and any placeholder row whose path is "-1".
        card.setOnClickListener(view1 -> performClick(data));
        return view;
    }

    /**
     * Go Back One Path
     */
    public void onNavigationBack() {
        // A null history entry stands for the home list. The entry gone back to is dropped, with
        // the path performClick pushes while leaving.
        if (browsingHistory.size() != 0) {
            int last = browsingHistory.size() - 1;
            String back_path = browsingHistory.get(last);
            if (back_path != null) performClick(createFrom(new File(back_path)));
            else onNavigationHome();
            // Example: history [null, /a] while /a/b is shown; going back opens /a, which pushes
            // /a/b to give [null, /a, /a/b], and clearing from index 1 leaves [null].
            browsingHistory.subList(last, browsingHistory.size()).clear();
        } else {
            onNavigationHome();
        }
        previousPath = null;

    }

    /**
     * Go To Parent Directory
     */
    public void onNavigationUp() {
        // The home list has no parent directory to move to.
        if (current_path == null) return;
        File current_file = new File(current_path);
        if (current_file.exists()) {
            File parent_file = current_file.getParentFile();
            if (parent_file != null) {
                // Moving up goes through performClick, so it is pushed onto the history like any
                // other directory change.
                if (parent_file.exists()) performClick(createFrom(parent_file));
            }
        }

    }

    public void onNavigationHome() {
        dataList = new ArrayList<>();

        try {
            //Load
            Data root_data = new Data();

            root_data.name = "Internal Storage";
            root_data.details = "Built In Storage in your device";
            root_data.path = Environment.getExternalStorageDirectory().getAbsolutePath();
            root_data.file = new File(root_data.path);
            root_data.isDir = true;
            dataList.add(root_data);

            // The removable-card row is added only when QuantumCommon reports a card directory.
            if (QuantumCommon.getExternalSDCardDir() != null) {
                root_data = new Data();
                root_data.name = "Removable Media";
                root_data.details = "Cards that can be replaced or removed from device";
                root_data.path = QuantumCommon.getExternalSDCardDir();
                root_data.file = new File(root_data.path);
                root_data.isDir = true;
                dataList.add(root_data);
            }

            // A null path marks the home list, and onPathChanged receives that null.
            current_path = null;
            previousPath = null;
            notifyDataSetChanged();
            onPathChanged(current_path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void performClick(Data performed_data) {
        if (performed_data == null) return;
        // "-1" is the default path of Data, so placeholder rows and any Data never given a path do
        // nothing when tapped.
        if (performed_data.path.equals("-1")) return;
        else if (performed_data.file == null) {
            //Empty View
            dataList = new ArrayList<>();
            Data data = new Data();
            data.set_empty();
            dataList.add(data);
            return;
        } else if (!performed_data.file.exists()) {
            //Non Existing File/Directory
            return;
        } else {
            final File f = performed_data.file;
            // A regular file ends browsing: its absolute path goes to selected_path, and
            // current_path and the history stay as they were.
            if (f.isDirectory() == false) {
                //Finite Terminal Point
                selected_path(f.getAbsolutePath());
            } else {
                //List Content
                final File[] child_files = f.listFiles();


                // Two passes over the same array put directories before the other entries, and
                // each pass keeps the order listFiles returned.
                dataList = new ArrayList<>();

                //Add Dir First
                boolean has_dir = false;
                if (child_files != null) {
                    for (File child_file : child_files) {
                        Data data_n = createFrom(child_file);
                        if (child_file.isDirectory()) {
                            has_dir = true;
                            dataList.add(data_n);
                        }
                    }

                    //Then Add Others
                    if (!show_only_dirs) {
                        for (File child_file : child_files) {
                            Data data_n = createFrom(child_file);
                            if (!child_file.isDirectory()) {
                                dataList.add(data_n);
                            }
                        }
                    }
                }

                try {
                    // listFiles returns null when the directory cannot be read; the length check
                    // then throws NullPointerException, which is caught to show a no-access row
                    // instead of the empty-directory row.
                    if (child_files.length == 0) {
                        dataList = new ArrayList<>();
                        Data data = new Data();
                        data.set_empty();
                        data.details = "No files/directories found here..";
                        dataList.add(data);
                    }
                } catch (NullPointerException e) {
                    dataList = new ArrayList<>();
                    Data data = new Data();
                    data.set_empty();
                    data.name = "No files";
                    data.details = "Your system didn't allowed access to this directory";
                    dataList.add(data);
                }

                // With show_only_dirs, a directory without subdirectories is treated as the final
                // choice and goes to selected_path, leaving current_path and the history
                // unchanged.
                if (show_only_dirs && f.isDirectory() && !has_dir) {
                    selected_path(f.getAbsolutePath());
                } else {
                    notifyDataSetChanged();
                    if (parentList != null) parentList.smoothScrollToPosition(0);
                    // The path being left is pushed before current_path moves, so onNavigationBack
                    // can return to it; when leaving the home list the pushed value is null.
                    previousPath = current_path;
                    browsingHistory.add(previousPath);
                    current_path = f.getAbsolutePath();
                    onPathChanged(current_path);
                    Log.d(TAG, "Performed " + performed_data.path);
                }
            }
        }
    }

    private Data createFrom(File file_in_dir) {
        final Data data_n = new Data();
        data_n.name = file_in_dir.getName();
        data_n.path = file_in_dir.getAbsolutePath();
        // details holds only a fixed "Directory" or "File" label, chosen by the same isDirectory
        // test as isDir.
        data_n.details = file_in_dir.isDirectory() ? "Directory" : "File";
        data_n.isDir = file_in_dir.isDirectory();
        data_n.file = file_in_dir;
        return data_n;
    }

    //To Override
    public abstract void onPathChanged(String current_path);

    public abstract void selected_path(String selected_path);

    /**
     * One list row; name, path and details default to "-1", and a path of "-1" marks a row that
     * performClick ignores.
     */
    class Data {
        String name = "-1", path = "-1", details = "-1";
        boolean isDir = false;
        File file = null;

        /**
         * Turns a row into a placeholder with path "-1"; callers may then overwrite its name or
         * details.
         */
        public void set_empty() {
            details = "";
            path = "-1";
            name = "No Directory/File(s) Found";
        }

    }


}
