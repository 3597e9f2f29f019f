/*
 * Holds a note's fixed id and creation time with a settable modified time, and maps them to and
 * from a JSON object under the keys id, created and modified.
 */
package bd.org.qm.qmud_client.models;

import org.json.JSONObject;

public class NoteHeader {
    public final long noteId;
    public final long created;
    private long modified;

    public NoteHeader(long noteId, long created) {
        this.noteId = noteId;
        this.created = created;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public long getModified() {
        return modified;
    }

    /**
     * A failing put is printed and swallowed, so the caller may get a partial object rather than
     * an exception.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.noteId);
            json.put("created", this.created);
            json.put("modified", this.modified);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns null if any of the three keys is missing or can't be read as a long.
     */
    public static NoteHeader fromJSON(JSONObject json) {
        try {
            long noteId = json.getLong("id");
            long created = json.getLong("created");
            long modified = json.getLong("modified");
            NoteHeader header = new NoteHeader(noteId, created);
            header.setModified(modified);
            return header;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
