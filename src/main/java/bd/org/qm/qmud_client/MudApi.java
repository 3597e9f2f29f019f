package bd.org.qm.qmud_client;

import bd.org.qm.qmud_client.management.ApiSession;
import bd.org.qm.qmud_client.management.UserCollections;
import bd.org.qm.qmud_client.models.BoolCollection;
import bd.org.qm.qmud_client.models.BoolCollectionHeader;
import bd.org.qm.qmud_client.models.MudNote;
import bd.org.qm.qmud_client.models.NoteHeader;
import bd.org.qm.qmud_client.models.Turtle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Interacts with an api in JSON format through session
 * <br><br>
 * {@link ApiSession} is an object required to perform all
 * functions.
 * <br><br>
 * {@code lastRequest} and {@code lastResponse} hold the last
 * request sent to and response received from the server.
 */
public abstract class MudApi {

    public static boolean debug = false;

    /**
     * Status values of stored items: 0 deleted, 1 active, 2 archived.
     */
    public static final short STATUS_CODE_DELETED = 0;
    public static final short STATUS_CODE_ACTIVE = 1;
    public static final short STATUS_CODE_ARCHIVED = 2;

    public static final String APP_NAMESPACE_AL_QURAN = "1-alQuran";

    public static final String SCOPE_AUTH_VALIDATOR = "auth-validator";
    public static final String SCOPE_UD_NOTES = "ud-notes";
    public static final String SCOPE_UD_COLLECTION = "bool-collection";
    public static final String SCOPE_UD_TURTLE = "turtle";

    public static final String REQUEST_DETAIL = "get";
    public static final String REQUEST_DELETE = "delete";
    public static final String REQUEST_INSERT = "insert";
    public static final String REQUEST_UPDATE = "update";





    // urls //-------------------------------------------

    private String getApiUrl() {
        // The URL is read from the session on every request, not cached.
        return session.getMudApiURL();
    }




    public static final String KEY_REQUEST = "request";
    public static final String KEY_SESSION = "session";
    public static final String KEY_SCOPE = "scope";
    public static final String KEY_APP_NAMESPACE = "namespace";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_COLLECTION_ID = "collectionId";
    public static final String KEY_DATA = "data";

    public static final String KEY_ID = "id";
    public static final String KEY_MODIFIED = "modified";
    public static final String KEY_CREATED = "created";
    public static final String KEY_HEADERS = "headers";
    public static final String KEY_IS_DELETED = "isDeleted";


    public static final String KEY_PROPS = "props";

    // BooleanCollectionHeader
    public static final String KEY_NAME = "name";
    public static final String KEY_DESCRIPTION = "description";

    // NoteHeader
    public static final String KEY_CONTENT_UID = "contentUid";
    public static final String KEY_NOTE_ID = "noteId";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_DEVICE_NAME = "deviceName";

    // MudNote
    public static final String KEY_CONTENT = "content";


    private final ApiSession session;

    public MudApi(ApiSession session) {
        this.session = session;
        exceptions = new ArrayList<>();
    }

    public abstract String getAppNamespace();

    public ApiSession getSession() {
        return session;
    }

    /**
     * Every request overwrites both fields, so they reflect only the most recent call.
     */
    public String lastRequest = null;
    public String lastResponse = null;

    private List<Exception> exceptions;



    /* validation */

    public synchronized int getUserId() {

        // 0 means no valid user. It is also returned on a network or parse failure, or when userId
        // is missing. These failures are printed only and not added to getExceptions().
        int result = 0;

        JSONObject reqObj = createObjectFrom(new String[][]{
            {KEY_SCOPE, SCOPE_AUTH_VALIDATOR},
            {KEY_SESSION, session.sessionId}
        });

        try {
            lastRequest = reqObj.toString();
            lastResponse = postToUrl(getApiUrl(), lastRequest);
            JSONObject responseObject = new JSONObject(lastResponse);

            if (responseObject.has(KEY_USER_ID))
                result = responseObject.getInt(KEY_USER_ID);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public boolean isSessionValid() {
        // Makes a network call each time, since it relies on getUserId().
        return getUserId() != 0;
    }


    /* notes */

    /**
     * Provides header details for notes
     *
     * @return an arraylist with header details
     */
    public synchronized List<NoteHeader> getNoteHeaders() {

        // The list is empty both when the server has no notes and on error; getExceptions() tells
        // the two apart. If an element fails to parse, the elements before it are kept.
        List<NoteHeader> headers = new ArrayList<>();

        try {
            JSONObject postObject = createObjectFrom(new String[][]{
                {KEY_SCOPE, SCOPE_UD_NOTES},
                {KEY_SESSION, session.sessionId},
                {KEY_REQUEST, KEY_HEADERS},
                {KEY_APP_NAMESPACE, getAppNamespace()}});

            lastRequest = postObject.toString();
            lastResponse = postToUrl(getApiUrl(), lastRequest);
            JSONArray responseArray = new JSONArray(lastResponse);

            for (int i = 0; i < responseArray.length(); i++) {
                JSONObject headerObject = responseArray.getJSONObject(i);
                headers.add(NoteHeader.fromJSON(headerObject));
            }

        } catch (Exception e) {
            e.printStackTrace();
            exceptions.add(e);
        }

        return headers;
    }




    /**
     * @param noteId the note id to return data for
     * @return the note, or null on error
     */
    public synchronized MudNote getNoteDetail(long noteId) {

        MudNote detail = null;

        try {
            JSONObject postObject = createObjectFrom(new String[][]{
                {KEY_SCOPE, SCOPE_UD_NOTES},
                {KEY_SESSION, session.sessionId},
                {KEY_REQUEST, REQUEST_DETAIL},
                {KEY_APP_NAMESPACE, getAppNamespace()},
                {KEY_ID, String.valueOf(noteId)}
            });

            lastRequest = postObject.toString();
            lastResponse = postToUrl(getApiUrl(), lastRequest);

            JSONObject detailObject = new JSONObject(lastResponse);
            detail = MudNote.fromJSON(detailObject);

        } catch (Exception e) {
            e.printStackTrace();
            exceptions.add(e);
        }

        return detail;
    }




    /**
     * Sends the note as an update request
     *
     * @param note the note object to send
     * @return the note returned by the server, or the given note on error
     */
    public synchronized MudNote updateNote(MudNote note) {

        // On any failure the given note is returned unchanged and the error is added to
        // getExceptions(). The return value alone does not show whether the update succeeded.
        try {
            JSONObject data = note.toJSON();

            // actual post data
            JSONObject post = createObjectFrom(new String[][]{
                {KEY_SCOPE, SCOPE_UD_NOTES},
                {KEY_SESSION, session.sessionId},
                {KEY_REQUEST, REQUEST_UPDATE},
                {KEY_APP_NAMESPACE, getAppNamespace()}
            });
            // The note goes in as a nested JSON object, not a string, so it is added after
            // createObjectFrom.
            post.put(KEY_DATA, data);

            lastRequest = post.toString();
            lastResponse = postToUrl(getApiUrl(), lastRequest);

            JSONObject responseObject = new JSONObject(lastResponse);
            note = MudNote.fromJSON(responseObject);

        } catch (Exception e) {
            e.printStackTrace();
            exceptions.add(e);
        }

        return note;
    }

    /**
     * Constructs a note with Timestamp & ContentUid
     *
     * @param contentUid the uid of the content the note is on
     * @param content    the note content
     */
    public static MudNote constructNote(String contentUid, String content) {

        // Both values come from the millisecond clock, so two notes built in the same millisecond
        // get the same created time.
        long created = System.currentTimeMillis();
        long timeStamp = System.currentTimeMillis(); // todo replace with server time

        NoteHeader header = new NoteHeader(0, created);
        header.setModified(timeStamp);
        MudNote note = new MudNote(header, contentUid, STATUS_CODE_ACTIVE);
        note.setContent(content);
        return note;
    }




    /* Collections */



    /**
     * @return a list of headers of collections on success, otherwise
     * empty
     */
    public synchronized List<BoolCollectionHeader> getCollectionHeaders() {

        // As with note headers, the list is empty on error, and a partial list is kept if a later
        // element fails to parse.
        List<BoolCollectionHeader> collectionHeaders = new ArrayList<>();

        try {
            JSONObject postObject = createObjectFrom(new String[][]{
                {KEY_SCOPE, SCOPE_UD_COLLECTION},
                {KEY_SESSION, session.sessionId},
                {KEY_REQUEST, KEY_HEADERS},
                {KEY_APP_NAMESPACE, getAppNamespace()}});

            lastRequest = postObject.toString();
            lastResponse = postToUrl(getApiUrl(), lastRequest);

            JSONArray responseArray = new JSONArray(lastResponse);

            for (int i = 0; i < responseArray.length(); i++) {
                JSONObject headerObject = responseArray.getJSONObject(i);
                collectionHeaders.add(
                    BoolCollectionHeader.fromJSON(headerObject));
            }

        } catch (Exception e) {
            e.printStackTrace();
            exceptions.add(e);
        }

        return collectionHeaders;
    }




    /**
     * @param collectionId the id of collection to return data for
     * @return the collection, or null on error
     */
    public synchronized BoolCollection getCollectionDetail(long collectionId) {

        BoolCollection collection = null;

        try {
            JSONObject postObject = createObjectFrom(new String[][]{
                {KEY_SCOPE, SCOPE_UD_COLLECTION},
                {KEY_SESSION, session.sessionId},
                {KEY_REQUEST, REQUEST_DETAIL},
                {KEY_ID, String.valueOf(collectionId)},
                {KEY_APP_NAMESPACE, getAppNamespace()}
            });

            lastRequest = postObject.toString();
            lastResponse = postToUrl(getApiUrl(), lastRequest);

            JSONObject detailObject = new JSONObject(lastResponse);
            collection = BoolCollection.fromJSON(detailObject);

        } catch (Exception e) {
            e.printStackTrace();
            exceptions.add(e);
        }

        return collection;
    }

    /**
     * Constructs a collection with Timestamp & ContentUid
     *
     * @param name        the collection name
     * @param description the collection description
     */
    public static BoolCollection constructCollection(String name, String description) {

        // Both values come from the millisecond clock, so two collections built in the same
        // millisecond share a created time.
        long created = System.currentTimeMillis();
        long timeStamp = System.currentTimeMillis(); // todo replace with server time

        // props is one(its active)
        BoolCollectionHeader header = new BoolCollectionHeader(0, created);
        header.setModified(timeStamp);
        header.setProps(STATUS_CODE_ACTIVE);

        BoolCollection collection = new BoolCollection(header, name, description);
        // Each call takes a new local id from UserCollections, even if the collection is never
        // sent.
        collection.setLocalId(UserCollections.getInstance().getNextUniqueId());
        return collection;
    }



    /**
     * Performs insert operation on Booleancollection
     *
     * @param collection the collection object
     * @return the collection returned by the server, or null on error
     */
    public synchronized BoolCollection insertCollection(BoolCollection collection) {

        try {
            JSONObject data = collection.toJSON();

            // actual post data
            JSONObject post = createObjectFrom(new String[][]{
                {KEY_SCOPE, SCOPE_UD_COLLECTION},
                {KEY_SESSION, session.sessionId},
                {KEY_APP_NAMESPACE, getAppNamespace()},
                {KEY_REQUEST, REQUEST_INSERT}});
            post.put(KEY_DATA, data);

            lastRequest = post.toString();
            lastResponse = postToUrl(getApiUrl(), lastRequest);

            JSONObject responseObject = new JSONObject(lastResponse);
            collection = BoolCollection.fromJSON(responseObject);

        } catch (Exception e) {
            e.printStackTrace();
            exceptions.add(e);
            // Unlike updateNote, a failure returns null instead of the argument.
            return null;
        }

        return collection;
    }



    /**
     * Performs update operation on boolean collection
     *
     * @param collection the collection object
     * @return the collection returned by the server, or null on error
     */
    public synchronized BoolCollection updateCollection(BoolCollection collection) {

        try {
            JSONObject data = collection.toJSON();

            // actual post data
            JSONObject post = createObjectFrom(new String[][]{
                {KEY_SCOPE, SCOPE_UD_COLLECTION},
                {KEY_REQUEST, REQUEST_UPDATE},
                {KEY_APP_NAMESPACE, getAppNamespace()},
                {KEY_SESSION, session.sessionId}});
            post.put(KEY_DATA, data);

            lastRequest = post.toString();
            lastResponse = postToUrl(getApiUrl(), lastRequest);

            JSONObject responseObject = new JSONObject(lastResponse);
            collection = BoolCollection.fromJSON(responseObject);

        } catch (Exception e) {
            e.printStackTrace();
            exceptions.add(e);
            return null;
        }

        return collection;
    }



    /* Turtle */


    /**
     * @param collectionId the collectionId which turtles should be returned
     * @return returns headers of turtles which belongs to the given {@code collectionId}
     * returns empty list if collectionId is invalid
     */
    public synchronized List<Turtle> getTurtles(long collectionId) {

        List<Turtle> turtles = new ArrayList<>();

        try {
            JSONObject postObject = createObjectFrom(new String[][]{
                {KEY_SESSION, session.sessionId},
                {KEY_SCOPE, SCOPE_UD_TURTLE},
                {KEY_REQUEST, KEY_HEADERS},
                {KEY_APP_NAMESPACE, getAppNamespace()}});

            // collectionId is put as a JSON number here, whereas getNoteDetail and
            // getCollectionDetail send their ids as strings.
            postObject.put(KEY_COLLECTION_ID, collectionId);
            lastRequest = postObject.toString();
            lastResponse = postToUrl(getApiUrl(), lastRequest);

            JSONArray responseArray = new JSONArray(lastResponse);

            for (int i = 0; i < responseArray.length(); i++) {
                JSONObject turtleObject = responseArray.getJSONObject(i);
                turtles.add(Turtle.fromJSON(turtleObject));
            }

        } catch (Exception e) {
            e.printStackTrace();
            exceptions.add(e);
        }

        return turtles;
    }

    public static Turtle constructTurtle(long collectionId, String contentUid) {

        // Both values come from the millisecond clock, so turtles built in the same millisecond
        // share a created time.
        long created = System.currentTimeMillis();   // todo replace with server time later
        long modified = System.currentTimeMillis();

        Turtle turtle = new Turtle(collectionId, 0, contentUid, created);
        turtle.setProps(STATUS_CODE_ACTIVE);
        turtle.setModified(modified);

        return turtle;
    }

    /**
     * Returns the server's copy of the turtle, or null on failure; the error is added to
     * getExceptions().
     */
    public synchronized Turtle insertTurtle(Turtle turtle) {

        try {
            JSONObject data = turtle.toJSON();

            JSONObject postObject = createObjectFrom(new String[][]{
                {KEY_SCOPE, SCOPE_UD_TURTLE},
                {KEY_SESSION, session.sessionId},
                {KEY_APP_NAMESPACE, getAppNamespace()},
                {KEY_REQUEST, REQUEST_INSERT}});

            postObject.put(KEY_DATA, data);

            lastRequest = postObject.toString();
            lastResponse = postToUrl(getApiUrl(), lastRequest);

            JSONObject responseObj = new JSONObject(lastResponse);
            turtle = Turtle.fromJSON(responseObj);
        } catch (Exception e) {
            e.printStackTrace();
            exceptions.add(e);
            return null;
        }

        return turtle;
    }


    /**
     * @param turtle the turtle to be updated on cloud
     * @return updated turtle or {@code null} on error
     */
    public synchronized Turtle update(Turtle turtle) {

        // Returns null on failure, and this error is printed only, not added to getExceptions().
        Turtle result = null;

        try {
            JSONObject data = turtle.toJSON();

            JSONObject postObject = createObjectFrom(new String[][]{
                {KEY_SCOPE, SCOPE_UD_TURTLE},
                {KEY_APP_NAMESPACE, getAppNamespace()},
                {KEY_SESSION, session.sessionId},
                {KEY_REQUEST, REQUEST_UPDATE}});

            postObject.put(KEY_DATA, data);

            lastRequest = postObject.toString();
            lastResponse = postToUrl(getApiUrl(), lastRequest);

            JSONObject responseObj = new JSONObject(lastResponse);
            result = Turtle.fromJSON(responseObj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }



    /* Error */

    public List<Exception> getExceptions() {
        // Returns the list itself, so callers see later additions and may clear it. Entries come
        // from calls that record their failures.
        return exceptions;
    }



    /* util */

    /**
     * @param stringArray i.e
     *  <br><b>{@code new String[][]{ {id1,payload1} , {id2,payload2} }</b>
     * @return a JSONObject in format {id:payload}
     */
    private JSONObject createObjectFrom(String[][] stringArray) {

        // Only the first two entries of each row are used. A later duplicate key overwrites an
        // earlier one. Per org.json, a null value such as a null sessionId leaves the key out. A
        // short row throws, is only printed, and the rows before it are kept.
        JSONObject jsonObject = new JSONObject();

        try {
            for (int i = 0; i < stringArray.length; i++) {
                String[] data = stringArray[i];
                jsonObject.put(data[0], data[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }



    /**
     * Posts {@code content} to {@code urlString} through a {@link MudStream}.
     *
     * @param urlString the url to connect to
     * @param content   the content to send
     * @return the response of the stream
     */
    public static String postToUrl(String urlString, String content) {

        // The response is returned as received. If it is not valid JSON, the caller's parse throws
        // and ends in that caller's catch.
        MudStream stream = new MudStream(urlString);
        return stream.postAndRetrieve(content);
    }


}
