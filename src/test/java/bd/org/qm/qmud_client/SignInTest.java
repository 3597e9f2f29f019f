/*
 * Robolectric tests of the account sign-in flow against TestHost's stub server.
 * QuantumAuthenticator hands out AuthenticatorActivity intents, the form signs in on a worker
 * thread, and results land in the account store, shadowed by VisibilityAccountManagerShadow so
 * that per-package visibility is recorded. The tests cover a good sign-in, form checks, a refused
 * password, an unreachable server, and getAuthToken signing in again with the stored password.
 * Each stored token is checked by asking MudApi for its user id.
 */
package bd.org.qm.qmud_client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bd.org.qm.qmud_client.management.ApiSession;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import quantum.org.quran.TestHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VisibilityAccountManagerShadow.class)
public class SignInTest {

    /**
     * Both come from the Robolectric application, so this AccountManager is the shadowed store the
     * screen writes to.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final AccountManager accounts = AccountManager.get(app);

    /** As the account settings do: ask the authenticator to add an account, start its screen. */
    private AuthenticatorActivity openSignIn() throws Exception {
        // Only the account type is passed, and the answer bundle carries the intent to start.
        Bundle answer = new QuantumAuthenticator(app).addAccount(null, QuantumAccount.ACCOUNT_TYPE, null, null, null);
        Intent intent = answer.getParcelable(AccountManager.KEY_INTENT);
        return Robolectric.buildActivity(AuthenticatorActivity.class, intent).setup().get();
    }

    private static void submit(Activity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.authenticator_username)).setText(user);
        ((EditText) activity.findViewById(R.id.authenticator_password)).setText(password);
        activity.findViewById(R.id.authenticator_login).performClick();
    }

    /** The sign-in runs on a worker thread and reports on the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart, for about 10 seconds, idling the main looper each
        // round so the worker's posted result is handled.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int userIdOf(String token) {
        // An anonymous MudApi fixed to the Al Quran namespace; getUserId through the token's
        // session shows which user the token belongs to.
        return new MudApi(new ApiSession(app, token)) {
            @Override
            public String getAppNamespace() {
                return MudApi.APP_NAMESPACE_AL_QURAN;
            }
        }.getUserId();
    }

    @Test
    public void knownUserSignsInAndTheAccountIsAddedWithItsToken() throws Exception {
        TestHost.server();
        AuthenticatorActivity activity = openSignIn();
        submit(activity, "demo", "demo123");
        // Waits until the screen finishes, which a successful sign-in leads to.
        await(activity::isFinishing);

        Account account = new Account("demo", QuantumAccount.ACCOUNT_TYPE);
        assertArrayEquals(new Account[]{account}, accounts.getAccountsByType(QuantumAccount.ACCOUNT_TYPE));
        // The stored full-access token must resolve to user id 1 on the stub server.
        assertEquals(1, userIdOf(accounts.peekAuthToken(account, QuantumAccount.AUTHTOKEN_TYPE_FULL_ACCESS)));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        VisibilityAccountManagerShadow store = Shadow.extract(accounts);
        // The app's own package must have been given VISIBILITY_VISIBLE through the four-argument
        // addAccountExplicitly that the shadow records.
        assertEquals(AccountManager.VISIBILITY_VISIBLE, (int) store.visibility.get(app.getPackageName()));
    }

    @Test
    public void emptyFieldsAWrongPasswordAndServersDownAddNoAccount() throws Exception {
        TestHost.server();
        AuthenticatorActivity activity = openSignIn();
        TextView info = activity.findViewById(R.id.authenticator_info);

        // Empty fields are refused before any request, so the message can be read at once without
        // waiting.
        submit(activity, "", "demo123");
        assertEquals("Please enter your username", info.getText().toString());
        submit(activity, "demo", "");
        assertEquals("Please enter your password", info.getText().toString());
        submit(activity, "demo", "wrong");
        // The login button comes back enabled once the worker's reply is handled, marking the end
        // of the attempt.
        await(() -> activity.findViewById(R.id.authenticator_login).isEnabled());

        assertTrue(info.getText().toString().startsWith("Invalid username/password"));
        assertEquals(0, accounts.getAccountsByType(QuantumAccount.ACCOUNT_TYPE).length);

        // servers unreachable: the message asks to try again, and the form is there for it
        TestHost.stop();
        submit(activity, "demo", "demo123");
        await(() -> activity.findViewById(R.id.authenticator_login).isEnabled());
        assertTrue(info.getText().toString().startsWith("Currently servers are busy"));
        assertTrue(activity.findViewById(R.id.authenticator_login).isEnabled());
        // The progress bar is hidden again, INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, accounts.getAccountsByType(QuantumAccount.ACCOUNT_TYPE).length);
    }

    @Test
    public void getAuthTokenSignsInAgainWithTheStoredPasswordButHandsNoTokenWhenTheServerIsDown() throws Exception {
        TestHost.server();
        Account account = new Account("demo", QuantumAccount.ACCOUNT_TYPE);
        // Added with password demo123, the credential that getAuthToken reuses.
        accounts.addAccountExplicitly(account, "demo123", null);
        QuantumAuthenticator authenticator = new QuantumAuthenticator(app);

        // With the right stored password, the answer bundle carries a token directly.
        Bundle answer = authenticator.getAuthToken(null, account, QuantumAccount.AUTHTOKEN_TYPE_FULL_ACCESS, null);
        assertEquals(1, userIdOf(answer.getString(AccountManager.KEY_AUTHTOKEN)));

        // a stored password the server refuses: its re-prompt signs in again and stores the new one
        accounts.setPassword(account, "old");
        // With a refused stored password, the answer carries a KEY_INTENT prompt instead of a
        // token.
        Intent prompt = authenticator.getAuthToken(null, account, QuantumAccount.AUTHTOKEN_TYPE_FULL_ACCESS, null).getParcelable(AccountManager.KEY_INTENT);
        AuthenticatorActivity activity = Robolectric.buildActivity(AuthenticatorActivity.class, prompt).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.authenticator_login).getVisibility());
        submit(activity, "demo", "demo123");
        await(activity::isFinishing);
        // Signing in again through the prompt replaced the stored password.
        assertEquals("demo123", accounts.getPassword(account));

        TestHost.stop();
        // With the server down, getAuthToken throws NetworkErrorException rather than returning a
        // bundle without a token.
        assertThrows(NetworkErrorException.class,
                () -> authenticator.getAuthToken(null, account, QuantumAccount.AUTHTOKEN_TYPE_FULL_ACCESS, null));
    }
}
