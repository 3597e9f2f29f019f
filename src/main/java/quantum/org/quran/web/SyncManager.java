/*
 * Turns on sync for every account of the app's account type. It requests an immediate sync and
 * registers an hourly periodic sync with the app's content authority. Each method looks up the
 * accounts itself, so with no accounts nothing is scheduled.
 */
package quantum.org.quran.web;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import bd.org.qm.qmud_client.QuantumAccount;

/**
 * Manage Sync Process
 */

public class SyncManager {

    /**
     * 60 × 60 = 3600 seconds, so each account is synced once an hour.
     */
    public static final long SYNC_INTERVAL_IN_SECONDS = 60 * 60; // Seconds

    /**
     * Call this to resolve account and enable Sync Adapters
     */

    public static void resolveAndSync(Context context) {
        // Resolve and add Sync

        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(QuantumAccount.ACCOUNT_TYPE);

        // Besides the one-off request, this marks each account for automatic sync before the
        // periodic sync is registered below.
        requestSync(context); // Does sync if accounts exists

        for (Account account : accounts) {
            ContentResolver.addPeriodicSync(account, QuranSyncAdapter.CONTENT_AUTHORITY, Bundle.EMPTY, SYNC_INTERVAL_IN_SECONDS);
        }

    }

    /**
     * Request sync manually
     */

    public static void requestSync(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(QuantumAccount.ACCOUNT_TYPE);

        for (Account account : accounts) {
            // Automatic sync must be on for the account and authority, or the framework does not
            // run the periodic sync.
            ContentResolver.setSyncAutomatically(account, QuranSyncAdapter.CONTENT_AUTHORITY, true);
            ContentResolver.requestSync(account, QuranSyncAdapter.CONTENT_AUTHORITY, new Bundle());
        }
    }
}
