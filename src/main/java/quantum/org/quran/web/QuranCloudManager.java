package quantum.org.quran.web;

import android.util.Log;

import bd.org.qm.qmud_client.QuantumAccount;
import bd.org.qm.qmud_client.management.CollectionDefaults;
import bd.org.qm.qmud_client.management.UserCollections;
import bd.org.qm.qmud_client.management.UserNotes;
import bd.org.qm.qmud_client.models.BoolCollection;
import bd.org.qm.qmud_client.models.BoolCollectionHeader;
import bd.org.qm.qmud_client.models.MudNote;
import bd.org.qm.qmud_client.models.NoteHeader;
import bd.org.qm.qmud_client.models.Turtle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.events.refresh.RefreshNoteEvent;

/**
 * Strategies for Quran App
 */

public class QuranCloudManager {

    private final static String TAG = "QuranCloudManager";

    private final QuranMudApi api;

    public QuranCloudManager(QuranMudApi api) {
        this.api = api;
    }

    /**
     * Order matters: notes, then the favorite collection, then its turtles. Turtles store their
     * parent's cloud collection id, so the collection must hold its cloud id before the migration
     * and before turtles are fetched by that id. Any exception stops the remaining steps.
     */
    public void doSync() throws Exception {
        syncNotes();
        syncCollections();
        migrateTurtleParentCollectionCloudId(CollectionDefaults.getFavorite().getLocalId(), CollectionDefaults.getFavorite().header.collectionId);
        syncFavorites();
    }

    /**
     * Cloud notes unknown locally are inserted; otherwise equal modified times are skipped, a
     * later cloud time pulls and a later local time pushes.
     */
    private void syncNotes() {

        List<NoteHeader> cloudHeaders = api.getNoteHeaders();
        for (NoteHeader cloudHeader : cloudHeaders) {
            Log.d(TAG, cloudHeader.toJSON().toString());

            MudNote localNote = UserNotes.getInstance().getByWebId(cloudHeader.noteId);
            if (localNote == null) {
                Log.d(QuantumAccount.DEBUG_LOG_PREFIX, "Note insert to local");
                // Insert into DB
                UserNotes.getInstance().addNote(api.getNoteDetail(cloudHeader.noteId));

            } else if (localNote.header.getModified() == cloudHeader.getModified()) {
                // Skip, Header same

            } else if (localNote.header.getModified() < cloudHeader.getModified()) {
                pullNote(localNote);

            } else {
                pushNote(localNote);
            }
        }


        // Push active local notes which are not yet in cloud
        List<MudNote> localNoteActiveList = UserNotes.getInstance().getActiveNotes();
        for (MudNote localNote : localNoteActiveList) {
            // A noteId of 0 marks a note never uploaded.
            if (localNote.header.noteId == 0) {
                Log.d(QuantumAccount.DEBUG_LOG_PREFIX, "Note insert to cloud");
                // The returned note lacks this device's local id; it is copied back so updateNote
                // rewrites the existing row instead of adding one.
                MudNote createdNote = api.updateNote(localNote);

                // Important as server localId is set
                createdNote.setLocalNoteId(localNote.getLocalNoteId());
                // Update DB
                UserNotes.getInstance().updateNote(createdNote);
            }
        }

        // Re process Surah with Notes which requires reloading of ayats to load Notes
        for (MudNote localNote : localNoteActiveList) {
            // Cached ayats carry their notes, so dropping them forces a reload with the synced
            // notes before the refresh event redraws listeners.
            QuranCache.getInstance().dropAyat(localNote.contentUid);
        }
        EventBus.getDefault().post(new RefreshNoteEvent(null));
    }

    /**
     * Replaces the local note with the cloud copy while keeping the local row id.
     */
    private void pullNote(MudNote localNote) {
        Log.d(QuantumAccount.DEBUG_LOG_PREFIX, "Pull note");
        MudNote cloudNote = api.getNoteDetail(localNote.header.noteId);
        cloudNote.setLocalNoteId(localNote.getLocalNoteId());
        UserNotes.getInstance().updateNote(cloudNote);
    }

    /**
     * Uploads the local note and stores the server's returned version under the same local id.
     */
    private void pushNote(MudNote localNote) {
        Log.d(QuantumAccount.DEBUG_LOG_PREFIX, "Push note");
        MudNote newNote = api.updateNote(localNote);
        newNote.setLocalNoteId(localNote.getLocalNoteId());
        UserNotes.getInstance().updateNote(newNote);
    }

    /**
     * Gives the favorite collection the cloud's collection id, then clears the cached singleton so
     * the next getFavorite reads the saved copy.
     */
    private void migrateCollectionCloudId(long cloudCollectionId) throws Exception {

        // Create new
        BoolCollection cloneCollection = CollectionDefaults.getFavorite().transferCloudId(cloudCollectionId);

        // Save it
        UserCollections.getInstance().updateCollection(cloneCollection);
        CollectionDefaults.clearFavoriteSingleton();
    }

    /**
     * Rewrites every turtle of the local favorite with the new cloud collection id, keeping its
     * local id, local parent id, props and modified time, so rows are updated in place.
     */
    private void migrateTurtleParentCollectionCloudId(long favLocalId, long newWebCollectionId) {

        Log.d(QuantumAccount.DEBUG_LOG_PREFIX, "migrateTurtleParentCollectionCloudId");
        for (Turtle turtle : UserCollections.getInstance().getTurtlesByCollectionLocalId(favLocalId)) {

            Turtle clone = new Turtle(newWebCollectionId, turtle.id, turtle.contentUid, turtle.created);
            clone.setLocalId(turtle.getLocalId());
            clone.setCollectionLocalId(favLocalId);
            clone.setProps(turtle.getProps());
            clone.setModified(turtle.getModified());

            UserCollections.getInstance().updateTurtle(clone);
        }

        // Remove current favourite singleton so that migrated collectionId is set
        CollectionDefaults.clearFavoriteSingleton();
    }

    /**
     * Only the first cloud collection header is used and the local favorite is the one synced
     * collection. With none in the cloud, the local favorite is uploaded and its turtles relinked
     * to the new cloud id.
     */
    private void syncCollections() throws Exception {

        BoolCollection localCollection = CollectionDefaults.getFavorite();
        List<BoolCollectionHeader> cloudHeaders = api.getCollectionHeaders();

        if (cloudHeaders.size() == 0) { // No collection on cloud
            Log.d(QuantumAccount.DEBUG_LOG_PREFIX, "Inserting Collection to cloud");

            // Insert to cloud
            BoolCollection createdCollection = api.insertCollection(localCollection);

            // Update local localId
            // Important as server localId is set
            createdCollection.setLocalId(localCollection.getLocalId());

            UserCollections.getInstance().updateCollection(createdCollection);
            migrateTurtleParentCollectionCloudId(createdCollection.getLocalId(), createdCollection.header.collectionId);
            return;
        }

        BoolCollectionHeader cloudHeader = cloudHeaders.get(0);
        Log.d(QuantumAccount.DEBUG_LOG_PREFIX, TAG + ":cloudHeader : " + cloudHeader.toJSON().toString());

        // Differing ids mean the cloud already holds a favorite; the local one adopts that id and
        // its turtles follow.
        if (localCollection.header.collectionId != cloudHeader.collectionId) {
            migrateCollectionCloudId(cloudHeader.collectionId);

            // Update the reference collection to modified one
            localCollection = CollectionDefaults.getFavorite();

            // Parent ID stored to turtle, hence its important to update modified one
            // at all places
            migrateTurtleParentCollectionCloudId(localCollection.getLocalId(), localCollection.header.collectionId);
        }


        // Equal modified times skip the sync. Both other branches save the returned collection
        // under the local id and clear the favorite singleton, so syncFavorites reloads it.
        if (cloudHeader.getModified() == localCollection.header.getModified()) {

            // Skip Sync
        } else if (cloudHeader.getModified() > localCollection.header.getModified()) {

            BoolCollection cloudCollection = api.getCollectionDetail(localCollection.header.collectionId);

            // Important as server localId is set
            cloudCollection.setLocalId(localCollection.getLocalId());

            UserCollections.getInstance().updateCollection(cloudCollection); // update local

            // remove current singleton, need to be reloaded with cloudHeader changes
            CollectionDefaults.clearFavoriteSingleton();
        } else {
            BoolCollection createdCollection = api.updateCollection(localCollection);

            // Important as server localId is set
            createdCollection.setLocalId(localCollection.getLocalId());

            UserCollections.getInstance().updateCollection(createdCollection);

            // remove current singleton, need to be reloaded with cloudHeader changes
            CollectionDefaults.clearFavoriteSingleton();
        }
    }

    /**
     * Cloud turtles are matched to local ones by content id: missing locally is inserted, a
     * differing cloud id is adopted, equal modified times are skipped, otherwise the newer side
     * wins.
     */
    private void syncFavorites() throws Exception {
        BoolCollection collection = CollectionDefaults.getFavorite();

        List<Turtle> cloudTurtles = api.getTurtles(collection.header.collectionId);

        for (Turtle cloudTurtle : cloudTurtles) {

            // Get local turtle id
            long turtleLocalId = UserCollections.getInstance().getTurtleId(collection.getLocalId(), cloudTurtle.contentUid);

            Turtle localTurtle = UserCollections.getInstance().getTurtleByLocalId(collection.getLocalId(), turtleLocalId);

            // A new cloud turtle needs the local id of its parent, looked up by its cloud
            // collection id.
            if (localTurtle == null) { // Local Turtle Not Present

                // Insert into local DB
                // Important to set localID for cloud processing
                cloudTurtle.setCollectionLocalId(UserCollections.getInstance().getCollectionByWebId(cloudTurtle.collectionId).getLocalId());
                UserCollections.getInstance().addTurtlePair(cloudTurtle);

            } else if (localTurtle.id != cloudTurtle.id) {

                // Take the cloud id for the local turtle
                Turtle clone = new Turtle(localTurtle.collectionId, cloudTurtle.id, localTurtle.contentUid, localTurtle.created);
                // Only the cloud id, props and modified time come from the cloud; collection id,
                // content, creation time and the local ids (which updateTurtle matches) stay local.
                clone.setLocalId(localTurtle.getLocalId());
                clone.setCollectionLocalId(localTurtle.getCollectionLocalId());
                clone.setProps(cloudTurtle.getProps());
                clone.setModified(cloudTurtle.getModified());

                UserCollections.getInstance().updateTurtle(clone);

            } else if (localTurtle.getModified() == cloudTurtle.getModified()) {

                // SKIP SYNC

            } else if (localTurtle.getModified() < cloudTurtle.getModified()) { // Cloud Newer

                cloudTurtle.setCollectionLocalId(localTurtle.getCollectionLocalId());

                // Keep the local LocalId so that a duplicate is not created
                cloudTurtle.setLocalId(localTurtle.getLocalId());
                UserCollections.getInstance().updateTurtle(cloudTurtle);

            } else { // Local Newer

                api.update(localTurtle);
            }
        }


        // Post Sync, handle all turtle just added to local which are not added to cloud
        List<Turtle> localTurtles = UserCollections.getInstance().getTurtlesByCollectionLocalId(collection.getLocalId());
        for (Turtle localTurtle : localTurtles) {
            // An id of 0 marks a turtle not yet in the cloud; the inserted copy keeps its local
            // and parent ids so the row is updated, not duplicated.
            if (localTurtle.id == 0) {

                // Insert to Cloud
                Turtle createdTurtle = api.insertTurtle(localTurtle);

                // Update local turtle once cloud pair received
                createdTurtle.setLocalId(localTurtle.getLocalId());
                createdTurtle.setCollectionLocalId(localTurtle.getCollectionLocalId());

                // Update into DB
                UserCollections.getInstance().updateTurtle(createdTurtle);
            }
        }

        // Reload ayats so that favorite changes are shown
        for (Turtle localTurtle : localTurtles) {
            QuranCache.getInstance().dropAyat(localTurtle.contentUid);
        }

    }
}
