package quantum.org.quran.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import bd.org.qm.qmud_client.MudStream;
import bd.org.qm.qmud_client.management.UserNotes;
import bd.org.qm.qmud_client.models.MudNote;
import bd.org.qm.qmud_client.models.NoteHeader;
import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.databinding.DialogueNoteRestoreBinding;
import quantum.org.quran.databinding.DialogueNotesBackupBinding;
import quantum.org.quran.events.refresh.RefreshNoteEvent;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.ui.adapters.NoteGridAdapter;
import quantum.org.quran.ui.dialogues.ChooseFileDialogue;
import quantum.org.quran.ui.dialogues.NoteRestoreOptionsDialogue;

/**
 * The active notes, one card per noted ayat; a card opens DialogueViewNote. The menu backs the
 * active notes up to a JSON file (an array of MudNote.toJSON) and restores them from one.
 */
public class ActivityNotes extends BaseActivity {

    private RecyclerView recyclerView;

    @Override
    public int getContentLayoutResource() {
        return R.layout.activity_abs_ayat_collection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(R.string.nav_notes);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        loadNotes();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadNotes() {
        List<MudNote> notes = UserNotes.getInstance().getActiveNotes();
        int[] idNums = new int[notes.size()];
        for (int i = 0; i < idNums.length; i++) {
            idNums[i] = AlQuranApplication.constructIdNum(notes.get(i).contentUid).idNum;
        }
        recyclerView.setAdapter(new NoteGridAdapter(idNums));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNoteEvent(RefreshNoteEvent event) {
        loadNotes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_backup_notes) {
            showBackupDialogue();
        } else if (item.getItemId() == R.id.action_restore_notes) {
            showRestoreDialogue();
        }
        return true;
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Writes the active notes to a new file in the chosen folder, the external storage root
     * unless another one is browsed to.
     */
    private void showBackupDialogue() {
        List<MudNote> notes = UserNotes.getInstance().getActiveNotes();
        Dialog dialog = createDialog();
        DialogueNotesBackupBinding binding = DialogueNotesBackupBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        binding.dialogueNbTextViewNoteCount.setText(notes.size() + " notes");
        binding.dialogueNbTextViewDir.setText(Environment.getExternalStorageDirectory().getAbsolutePath());

        binding.dialogueNbButtonBrowse.setOnClickListener(v -> {
            ChooseFileDialogue chooseFileDialogue = new ChooseFileDialogue(this, binding.dialogueNbTextViewDir.getText().toString()) {
                @Override
                public void FileSelected(String filePath) {
                    binding.dialogueNbTextViewDir.setText(filePath);
                }
            };
            chooseFileDialogue.show_only_dirs = true;
            chooseFileDialogue.showDialogue();
        });
        binding.dialogueNbButtonCancel.setOnClickListener(v -> dialog.dismiss());
        binding.dialogueNbButtonBackup.setOnClickListener(v -> {
            dialog.dismiss();
            JSONArray array = new JSONArray();
            for (MudNote note : notes) {
                array.put(note.toJSON());
            }
            File file = new File(binding.dialogueNbTextViewDir.getText().toString(), "quran-notes-" + System.currentTimeMillis() + ".json");
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(array.toString());
                Toast.makeText(this, file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        dialog.show();
    }

    private void showRestoreDialogue() {
        Dialog dialog = createDialog();
        DialogueNoteRestoreBinding binding = DialogueNoteRestoreBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        binding.dialogueNrButtonBrowse.setOnClickListener(v -> new ChooseFileDialogue(this, null) {
            @Override
            public void FileSelected(String filePath) {
                binding.dialogueNrTextViewFile.setText(filePath);
            }
        }.showDialogue());
        binding.dialogueNrButtonCancel.setOnClickListener(v -> dialog.dismiss());
        binding.dialogueNrButtonRestore.setOnClickListener(v -> {
            dialog.dismiss();
            List<MudNote> notes = new ArrayList<>();
            try {
                File file = new File(binding.dialogueNrTextViewFile.getText().toString());
                byte[] bytes = new byte[(int) file.length()];
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    in.readFully(bytes);
                }
                JSONArray array = new JSONArray(new String(bytes, "UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    notes.add(fromBackup(array.getJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            restoreNotes(notes.iterator());
        });

        dialog.show();
    }

    /**
     * Reads one MudNote.toJSON entry, keeping its modified time.
     */
    private static MudNote fromBackup(JSONObject json) throws Exception {
        NoteHeader header = NoteHeader.fromJSON(json);
        MudNote note = new MudNote(header, json.getString("contentUid"), json.getInt("props"));
        note.setContent(MudStream.decodeFromBase64(json.getString("content")));
        header.setModified(json.getLong("modified"));
        return note;
    }

    /**
     * Adds each note whose ayat has none. For an ayat that has one, NoteRestoreOptionsDialogue asks
     * what to do, and the remaining notes follow once it is answered.
     */
    private void restoreNotes(Iterator<MudNote> notes) {
        while (notes.hasNext()) {
            MudNote note = notes.next();
            Ayat ayat = QuranCache.getInstance().getAyat(note.contentUid);
            if (ayat.getUserNote() == null) {
                UserNotes.getInstance().addNote(note);
                ayat.setUserNote(note);
            } else {
                NoteRestoreOptionsDialogue dialogue = new NoteRestoreOptionsDialogue(this);
                dialogue.setExistingNote(ayat.getUserNote());
                dialogue.setBackedUpNote(note.getContent());
                dialogue.setOnDialogTaskComplete(() -> restoreNotes(notes));
                dialogue.show();
                return;
            }
        }
        EventBus.getDefault().post(new RefreshNoteEvent(null));
    }
}
