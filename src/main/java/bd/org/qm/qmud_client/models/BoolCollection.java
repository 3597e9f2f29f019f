/*
 * Holds a named collection's text alongside a BoolCollectionHeader that carries its id, timestamps
 * and props. It converts to and from one flat JSON object that puts the header's keys beside a
 * Base64-encoded name and description. Edits through the setters stamp the header's modified time
 * with the current clock. The local id exists only in memory and is never written to JSON.
 */
package bd.org.qm.qmud_client.models;

import bd.org.qm.qmud_client.MudStream;

import org.json.JSONObject;

public class BoolCollection {

    private long localId;
    public final BoolCollectionHeader header;
    private String name;
    private String description;

    public BoolCollection(BoolCollectionHeader header, String name, String description) {
        this.header = header;
        this.name = name;
        this.description = description;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
        header.setModified(System.currentTimeMillis());
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        header.setModified(System.currentTimeMillis());
    }

    /**
     * Builds a copy under a new collection id that keeps created, props, modified, name,
     * description and local id, leaving this object unchanged.
     */
    public BoolCollection transferCloudId(long newId) {
        BoolCollectionHeader header = new BoolCollectionHeader(newId, this.header.created);
        // setProps touches the modified time, so restore it afterwards
        header.setProps(this.header.getProps());
        header.setModified(this.header.getModified());

        BoolCollection bc = new BoolCollection(header, this.name, this.description);
        bc.setLocalId(this.getLocalId());
        return bc;
    }

    public JSONObject toJSON() throws Exception {
        JSONObject json = header.toJSON();
        json.put("name", MudStream.encodeToBase64(name));
        json.put("description", MudStream.encodeToBase64(description));

        return json;
    }

    /**
     * Returns null when the header can't be parsed or any exception is thrown while reading, so
     * callers must check for null. The constructor doesn't touch modified, so the parsed value
     * survives, and the local id stays 0.
     */
    public static BoolCollection fromJSON(JSONObject json) {
        try {
            BoolCollectionHeader header = BoolCollectionHeader.fromJSON(json);
            if (null != header) {
                String name = MudStream.decodeFromBase64(json.getString("name"));
                String description = MudStream.decodeFromBase64(json.getString("description"));
                return new BoolCollection(header, name, description);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
