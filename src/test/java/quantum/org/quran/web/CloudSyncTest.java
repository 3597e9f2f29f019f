/*
 * Tests two-way sync against a test server. Each account is added to AccountManager with its
 * password and a token obtained from a real sign-in. A separate ApiSession stands in for another
 * device of the same user, and runSync binds QuranSyncService as the sync manager would, then
 * blocks until the adapter reports it has finished. The first test pushes a local note and
 * favourite, changes them on the server, and pulls the changes back. The second shows that a
 * favourite the server already holds is paired with the local one instead of being inserted again.
 */
package quantum.org.quran.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;

import bd.org.qm.qmud_client.MudApi;
import bd.org.qm.qmud_client.QuantumAccount;
import bd.org.qm.qmud_client.management.ApiSession;
import bd.org.qm.qmud_client.management.CollectionDefaults;
import bd.org.qm.qmud_client.management.UserCollections;
import bd.org.qm.qmud_client.management.UserNotes;
import bd.org.qm.qmud_client.models.BoolCollection;
import bd.org.qm.qmud_client.models.BoolCollectionHeader;
import bd.org.qm.qmud_client.models.MudNote;
import bd.org.qm.qmud_client.models.NoteHeader;
import bd.org.qm.qmud_client.models.Turtle;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import quantum.org.quran.TestHost;
import quantum.org.quran.databases.DbTransferHelper;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private String signIn(String user, String password) {
        // Signs in through a session that has no token and returns the full-access token string.
        return QuantumAccount.userSignIn(new ApiSession(app, null), user, password, QuantumAccount.AUTHTOKEN_TYPE_FULL_ACCESS);
    }

    /** The account as sign-in leaves it: added with its password and session token. */
    private Account signedIn(String user, String password) {
        Account account = new Account(user, QuantumAccount.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(app);
        accounts.addAccountExplicitly(account, password, null);
        // Stores the fresh token under the full-access token type, so the account has both a
        // password and a current token before any sync runs.
        accounts.setAuthToken(account, QuantumAccount.AUTHTOKEN_TYPE_FULL_ACCESS, signIn(user, password));
        return account;
    }

    /** Another device of the same user, talking to the server directly. */
    private QuranMudApi otherDevice(String user, String password) {
        // This session has its own sign-in token and goes straight to the server, bypassing the
        // sync adapter.
        return new QuranMudApi(new ApiSession(app, signIn(user, password)));
    }

    /** As the system's sync manager does: bind QuranSyncService, start a sync, wait for its end. */
    private static void runSync(Account account) throws Exception {
        // Binding with the SyncAdapter action returns the adapter's binder, which is wrapped as an
        // ISyncAdapter to call it as the framework does.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(QuranSyncService.class)
                .create().get().onBind(new Intent("android.content.SyncAdapter")));
        BlockingQueue<SyncResult> finished = new LinkedBlockingQueue<>();
        // Makes the binder call appear to come from the system process, as it would from the sync
        // manager.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // Heartbeats are ignored. onFinished is called from the sync's thread and hands the result
        // to the queue that the test thread waits on.
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.add(result);
            }
        }, QuranSyncAdapter.CONTENT_AUTHORITY, account, new Bundle());
        // Waits up to 60 seconds; a null from poll means the sync never finished and fails the
        // test. The result's contents are not checked.
        assertNotNull(finished.poll(60, TimeUnit.SECONDS));
    }

    @Test
    public void syncSendsALocalNoteAndFavouriteAndBringsBackTheirChangesFromTheServer() throws Exception {
        TestHost.server();
        Account account = signedIn("second", "second123");
        // Setting up MainActivity with a signed-in account is expected to request exactly one sync
        // for it.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowContentResolver.getStatus(account, QuranSyncAdapter.CONTENT_AUTHORITY).syncRequests);
        Ayat ayat = QuranCache.getInstance().getAyat(1, 1);
        String uid = ayat.constructUid();
        // The note and the favourite are both keyed by the uid of ayat 1:1, which the server-side
        // assertions compare against.
        UserNotes.getInstance().addNote(MudApi.constructNote(uid, "<p>mine</p>"));
        ayat.markAsFavorite();

        runSync(account);

        QuranMudApi other = otherDevice("second", "second123");
        List<NoteHeader> noteHeaders = other.getNoteHeaders();
        // After the first sync the server must hold exactly one note.
        assertEquals(1, noteHeaders.size());
        MudNote cloudNote = other.getNoteDetail(noteHeaders.get(0).noteId);
        assertEquals(uid, cloudNote.contentUid);
        assertEquals("<p>mine</p>", cloudNote.getContent());
        // The first collection header on the server is taken to be the favourite collection pushed
        // by the sync.
        BoolCollectionHeader favorite = other.getCollectionHeaders().get(0);
        Turtle cloudTurtle = other.getTurtles(favorite.collectionId).get(0);
        assertEquals(uid, cloudTurtle.contentUid);
        assertTrue(cloudTurtle.getProperties().isActive());

        // Three server-side changes are made: the note's content, the turtle set to inactive, and
        // the collection's description.
        cloudNote.setContent("<p>changed elsewhere</p>");
        other.updateNote(cloudNote);
        cloudTurtle.getProperties().makeInActive();
        other.update(cloudTurtle);
        BoolCollection cloudCollection = other.getCollectionDetail(favorite.collectionId);
        cloudCollection.setDescription("Changed elsewhere");
        other.updateCollection(cloudCollection);

        runSync(account);

        // The second sync must apply all three locally, and the inactive turtle must clear the
        // ayat's favourite flag.
        assertEquals("<p>changed elsewhere</p>", UserNotes.getInstance().getBy(uid).getContent());
        assertFalse(QuranCache.getInstance().getAyat(1, 1).isFavorite());
        assertEquals("Changed elsewhere", CollectionDefaults.getFavorite().getDescription());
    }

    @Test
    public void aFavouriteTheServerAlreadyHoldsIsPairedWithTheLocalOneNotSentAgain() throws Exception {
        TestHost.server();
        QuranMudApi other = otherDevice("demo", "demo123");
        Account account = signedIn("demo", "demo123");
        DbTransferHelper.checkForUpgrade(app);
        Ayat ayat = QuranCache.getInstance().getAyat(1, 2);
        // Before the ayat is marked locally, the server is given a collection with the default
        // favourite name and description, plus a turtle for ayat 1:2.
        BoolCollection cloudFavorite = other.insertCollection(MudApi.constructCollection(
                CollectionDefaults.COLLECTION_NAME_FAVORITE, CollectionDefaults.COLLECTION_DES_FAVORITE));
        Turtle cloudTurtle = other.insertTurtle(MudApi.constructTurtle(cloudFavorite.header.collectionId, ayat.constructUid()));
        ayat.markAsFavorite();

        runSync(account);

        // Still one turtle after syncing, so the local favourite was not uploaded as a second
        // copy.
        assertEquals(1, other.getTurtles(cloudFavorite.header.collectionId).size());
        long favoriteLocalId = CollectionDefaults.getFavorite().getLocalId();
        UserCollections collections = UserCollections.getInstance();
        // The local turtle is found from the favourite's local id and the ayat uid. Its id
        // matching the server turtle's id shows the two were paired.
        Turtle local = collections.getTurtleByLocalId(favoriteLocalId, collections.getTurtleId(favoriteLocalId, ayat.constructUid()));
        assertEquals(cloudTurtle.id, local.id);
    }
}
