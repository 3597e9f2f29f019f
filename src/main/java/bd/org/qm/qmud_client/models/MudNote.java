/*
 * Pairs a NoteHeader with a note's content, a content uid, integer props, and the id and name of
 * the device it was last synced from. toJSON starts from the header's id, created and modified
 * keys and adds contentUid, Base64 content and props. The device fields are read by fromJSON but
 * not written by toJSON, and the local note id is kept only in memory.
 */
package bd.org.qm.qmud_client.models;

import bd.org.qm.qmud_client.MudStream;

import org.json.JSONObject;

public class MudNote {

    public final NoteHeader header;
    public final String contentUid;
    public final int props;
    private int localNoteId;
    private String lastSyncDeviceId;
    private String lastSyncDeviceName;
    private String content;

    public MudNote(NoteHeader header, String contentUid, int props) {
        this.contentUid = contentUid;
        this.header = header;
        this.props = props;
    }

    public int getLocalNoteId() {
        return localNoteId;
    }

    public void setLocalNoteId(int localNoteId) {
        this.localNoteId = localNoteId;
    }

    public String getLastSyncDeviceId() {
        return lastSyncDeviceId;
    }

    public void setLastSyncDeviceId(String lastSyncDeviceId) {
        this.lastSyncDeviceId = lastSyncDeviceId;
    }

    public String getLastSyncDeviceName() {
        return lastSyncDeviceName;
    }

    public void setLastSyncDeviceName(String lastSyncDeviceName) {
        this.lastSyncDeviceName = lastSyncDeviceName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        this.header.setModified(System.currentTimeMillis());
    }

    /**
     * A failing put is printed and swallowed, so the returned object may hold only the header keys
     * plus whatever was added before the failure.
     */
    public JSONObject toJSON() {
        JSONObject json = header.toJSON();
        try {
            json.put("contentUid", this.contentUid);
            json.put("content", MudStream.encodeToBase64(this.content));
            json.put("props", this.props);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Also requires deviceId and deviceName keys. Any missing key or parse error returns null.
     */
    public static MudNote fromJSON(JSONObject json) {
        try {
            NoteHeader header = NoteHeader.fromJSON(json);
            if (null != header) {
                String contentUid = json.getString("contentUid");
                String content = MudStream.decodeFromBase64(json.getString("content"));
                int props = json.getInt("props");
                String lastSyncDeviceId = json.getString("deviceId");
                String lastSyncDeviceName = json.getString("deviceName");

                // setContent overwrites the header's modified time, so the parsed value is saved
                // here and restored right after it.
                long modifiedOfHeader = header.getModified();
                MudNote note = new MudNote(header, contentUid, props);
                note.setContent(content);
                header.setModified(modifiedOfHeader);
                note.setLastSyncDeviceId(lastSyncDeviceId);
                note.setLastSyncDeviceName(lastSyncDeviceName);
                return note;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
