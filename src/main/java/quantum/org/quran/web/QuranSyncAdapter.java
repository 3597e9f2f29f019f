/*
 * Runs the framework's sync for the app account. Each run gets an auth token, builds a QuranMudApi
 * with it and checks the session. If the session is valid, QuranCloudManager syncs notes,
 * collections and favorites. If it is not, the cached token is invalidated and a new one is
 * requested on a background thread. Any exception is logged and counted in the SyncResult.
 */
package quantum.org.quran.web;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import bd.org.qm.qmud_client.MudApi;
import bd.org.qm.qmud_client.QuantumAccount;
import bd.org.qm.qmud_client.management.ApiSession;

import java.io.IOException;

/**
 *
 * Sync Adapter for account
 *
 * */

public class QuranSyncAdapter extends AbstractThreadedSyncAdapter {

    private static final String TAG = "QuranSyncAdapter";

    private AccountManager accountManager;

    public final static String CONTENT_AUTHORITY = "quantum.org.quran.provider";

    public QuranSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        // The AccountManager is fetched once here and reused on every sync run.
        accountManager = AccountManager.get(context);
    }

    private QuranMudApi createMudApi(AccountManager accountManager, Account account) throws IOException, AuthenticatorException, OperationCanceledException {
        // Passing true for notifyAuthFailure makes the AccountManager show a notification when the
        // user must sign in again. In that case no token is returned.
        String token = accountManager.blockingGetAuthToken(account, QuantumAccount.AUTHTOKEN_TYPE_FULL_ACCESS, true);

        Log.d(QuantumAccount.DEBUG_LOG_PREFIX, ":createMudApi() -> authToken received : " + (token != null));
        return new QuranMudApi(new ApiSession(getContext(), token));
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        MudApi.debug = true;

        Log.d(QuantumAccount.DEBUG_LOG_PREFIX, TAG + ":onPerformSync()");

        try {
            QuranMudApi api = createMudApi(accountManager, account);
            // This call makes a request with the session, so the validity check below reflects how
            // the server answered this token.
            api.getUserId();

            if (!api.isSessionValid()) {

                Log.d(QuantumAccount.DEBUG_LOG_PREFIX, TAG + ">Session Not Valid > Invalidating");
                // The session id is the token passed to ApiSession. Invalidating it removes it
                // from the AccountManager cache, so the next request goes back to the
                // authenticator.
                accountManager.invalidateAuthToken(account.type, api.getSession().sessionId);

                // The handler runs the callback below on the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                new Thread(() -> {

                    // The result is read both through the callback and by blocking on the future,
                    // so this runs on its own thread rather than the sync thread.
                    AccountManagerFuture<Bundle> future = accountManager.getAuthToken(account, QuantumAccount.AUTHTOKEN_TYPE_FULL_ACCESS, Bundle.EMPTY, true, callbackFuture -> {
                        try {
                            String token = callbackFuture.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                            Log.d(QuantumAccount.DEBUG_LOG_PREFIX, TAG + ":auth1 " + (token != null));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }, handler);

                    try {
                        String token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                        Log.d(QuantumAccount.DEBUG_LOG_PREFIX, TAG + ":auth2 " + (token != null));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }).start();

                createMudApi(accountManager, account);
            } else {
                doGuaranteedTokenSync(api);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // The framework counts a run as failed (and retries a soft error) only from these.
            if (ex instanceof AuthenticatorException) syncResult.stats.numAuthExceptions++;
            else syncResult.stats.numIoExceptions++;
        }
    }

    /**
     * Synchronized on the adapter, so two runs on the same instance cannot interleave their note
     * and favorite updates.
     */
    private synchronized void doGuaranteedTokenSync(QuranMudApi api) throws Exception {
        QuranCloudManager manager = new QuranCloudManager(api);
        manager.doSync();
    }
}
