/*
 * Holds a collection's fixed id and creation time plus a mutable modified time and integer props.
 * These map to and from a JSON object under the keys id, created, modified and props.
 */
package bd.org.qm.qmud_client.models;

import org.json.JSONException;
import org.json.JSONObject;

public class BoolCollectionHeader {
    public final long collectionId;
    public final long created;
    private long modified;
    private int props;

    public BoolCollectionHeader(long collectionId, long created) {
        this.collectionId = collectionId;
        this.created = created;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public int getProps() {
        return props;
    }

    /**
     * Changing props also stamps modified with the current time, so a caller restoring a saved
     * modified value must set it after this call.
     */
    public void setProps(int props) {
        this.props = props;
        this.modified = System.currentTimeMillis();
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", collectionId);
        json.put("created", created);
        json.put("modified", modified);
        json.put("props", props);
        return json;
    }

    public static BoolCollectionHeader fromJSON(JSONObject json) {
        try {
            long collectionId = json.getLong("id");
            long created = json.getLong("created");
            long modified = json.getLong("modified");
            int props = json.getInt("props");

            BoolCollectionHeader header = new BoolCollectionHeader(collectionId, created);
            // setProps overwrites modified, so the parsed modified is applied afterwards; swapping
            // these two lines would lose the stored value.
            header.setProps(props);
            header.setModified(modified);
            return header;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
