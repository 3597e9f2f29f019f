/*
 * Represents one item within a collection, identified by its own id, the collection id and a
 * content uid, with creation and modified times and an active flag held in a TurtleProps. Each
 * TurtleProps is built as an inner subclass whose getParent returns this Turtle. Toggling it
 * through getProperties therefore stamps this Turtle's modified time. Local ids for the item and
 * its collection stay in memory and are left out of JSON.
 */
package bd.org.qm.qmud_client.models;

import org.json.JSONObject;

public class Turtle {
    public final long id;
    public final long collectionId;
    public final long created;
    public final String contentUid;
    private long localId;
    private long collectionLocalId;
    private long modified;
    private TurtleProps properties;

    /**
     * Takes the collection id first and the turtle's own id second.
     */
    public Turtle(long collectionId, long turtleId, String contentUid, long created) {
        this.collectionId = collectionId;
        this.id = turtleId;
        this.contentUid = contentUid;
        this.created = created;
        // New turtles start with props 0, which TurtleProps treats as inactive.
        this.properties = new TurtleProps(0) {
            @Override
            public Turtle getParent() {
                return Turtle.this;
            }
        };
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public long getCollectionLocalId() {
        return collectionLocalId;
    }

    public void setCollectionLocalId(long collectionLocalId) {
        this.collectionLocalId = collectionLocalId;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public int getProps() {
        return properties.toInt();
    }

    public TurtleProps getProperties() {
        return properties;
    }

    /**
     * Replaces the TurtleProps object instead of changing it, so a reference taken earlier from
     * getProperties no longer holds this turtle's props. Modified is stamped with the current
     * time.
     */
    public void setProps(int props) {
        this.properties = new TurtleProps(props) {
            @Override
            public Turtle getParent() {
                return Turtle.this;
            }
        };
        this.modified = System.currentTimeMillis();
    }

    public JSONObject toJSON() throws Exception {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        json.put("collectionId", this.collectionId);
        json.put("modified", this.modified);
        json.put("created", this.created);
        json.put("props", this.properties.toInt());
        json.put("contentUid", this.contentUid);

        return json;
    }

    public static Turtle fromJSON(JSONObject json) throws Exception {
        long id = json.getLong("id");
        long collectionId = json.getLong("collectionId");
        String contentUid = json.getString("contentUid");
        long created = json.getLong("created");
        long modified = json.getLong("modified");
        int props = json.getInt("props");

        Turtle turtle = new Turtle(collectionId, id, contentUid, created);
        // setProps stamps modified with the current time, so the parsed modified is applied after
        // it.
        turtle.setProps(props);
        turtle.setModified(modified);
        return turtle;
    }
}
