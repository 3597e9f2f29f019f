/*
 * Login screen for the account authenticator. `onCreate` picks the token type, defaulting to full
 * access, and blocks adding a second account. `onButtonSubmit` checks the inputs, disables the
 * form and starts SignInTask, which waits a second and then calls `QuantumAccount.userSignIn` in
 * the background. The result returns on the main thread to `onLoginTaskFinished`, which either
 * shows an error and re-enables the form, or calls `onLoginSuccessful`. That method adds the
 * account or updates its password, then returns the result bundle. `isLoginTaskOnGoing` stops a
 * second submission while one is running.
 */
package bd.org.qm.qmud_client;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import bd.org.qm.commons.QuantumApps;
import bd.org.qm.qmud_client.management.ApiSession;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that shows a login page for Quantum Account.
 */
public class AuthenticatorActivity extends AccountAuthenticatorActivity {

    private static final String TAG = "AuthenticatorActivity";

    // Intent extra flags
    public static final String ARG_AUTH_TYPE = "AUTH_TYPE";
    /**
     * These keys are read from the launching intent. The account type goes into both the result
     * and the Account, and the adding flag chooses between creating the account and only updating
     * its password.
     */
    public static final String ARG_ACCOUNT_NAME = "ACCOUNT_NAME";
    public static final String ARG_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    public static final String ARG_IS_ADDING_NEW_ACCOUNT = "IS_ADDING_ACCOUNT";
    /**
     * Key under which the entered password is placed in the result bundle.
     */
    public static final String PARAM_USER_PASS = "USER_PASS";

    public static final String KEY_ERROR_MESSAGE = "ERR_MSG";

    private TextView textViewInfo;
    private EditText editTextUsername, editTextPassword;
    private Button buttonLogin;
    private ContentLoadingProgressBar progressBar;

    private AccountManager accountManager;
    private String authTokenType;

    /**
     * Set when a submission starts and cleared on empty input or when the task reports back. It is
     * only touched from click handlers and `onPostExecute`, both on the main thread.
     */
    private boolean isLoginTaskOnGoing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticator);

        authTokenType = getIntent().getStringExtra(ARG_AUTH_TYPE);
        if (authTokenType == null) {
            authTokenType = QuantumAccount.AUTHTOKEN_TYPE_FULL_ACCESS;
        }

        accountManager = AccountManager.get(this);

        textViewInfo = findViewById(R.id.authenticator_info);
        editTextUsername = findViewById(R.id.authenticator_username);
        editTextPassword = findViewById(R.id.authenticator_password);
        buttonLogin = findViewById(R.id.authenticator_login);
        progressBar = findViewById(R.id.progressBar);


        // Only one account of type "bd.org.qm" is allowed. When one exists, adding another hides
        // the inputs and login button; signing in again to the existing one keeps them.
        Account[] accounts = accountManager.getAccountsByType(QuantumAccount.ACCOUNT_TYPE);
        if (accounts.length > 0 && getIntent().getBooleanExtra(ARG_IS_ADDING_NEW_ACCOUNT, false)) {
            // hide useless views
            editTextUsername.setVisibility(View.GONE);
            editTextPassword.setVisibility(View.GONE);
            buttonLogin.setVisibility(View.GONE);

            textViewInfo.setText("Sorry, you can't add multiple Quantum accounts.");
        }
    }



    /**
     * `setResult` comes before `finish` so the caller receives the cancellation.
     */
    public void onButtonCancel(final View view) {
        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * The flag is raised before validation, so a second tap during a login returns at once.
     */
    public void onButtonSubmit(final View view) {

        // return if task already running
        if (isLoginTaskOnGoing) return;
        else isLoginTaskOnGoing = true;

        final String userName = editTextUsername.getText().toString();
        final String userPass = editTextPassword.getText().toString();


        // If both fields are empty, only the username message is shown. The flag is then lowered,
        // because otherwise the button would never respond again.
        if (userName.isEmpty() || userPass.isEmpty()) {

            if (userName.isEmpty()) {
                textViewInfo.setText("Please enter your username");
            } else {
                textViewInfo.setText("Please enter your password");
            }

            isLoginTaskOnGoing = false;
            return;
        }

        // Inputs stay disabled until the task finishes. A null token or "unavailable" re-enables
        // them.
        editTextUsername.setEnabled(false);
        editTextPassword.setEnabled(false);
        buttonLogin.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        textViewInfo.setText("Logging in...");

        // This object carries the username and password to the task and brings the token back.
        AccountCredentials credentials = new AccountCredentials(userName, userPass);

        SignInTask task = new SignInTask(this, credentials);
        task.execute();
    }


    /**
     * An async task to authenticate user credentials and
     * set the auth token
     */
    private static class SignInTask extends AsyncTask<Void, Integer, String> {

        private ApiSession session;
        private String authTokenType;
        /**
         * A weak reference lets a closed screen be collected while the network call runs.
         */
        private WeakReference<AuthenticatorActivity> activityReference;
        private AccountCredentials credentials;

        SignInTask(AuthenticatorActivity activity, AccountCredentials credentials) {
            super();

            // The token type is copied now, so the background thread never reads the activity.
            this.authTokenType = activity.authTokenType;
            this.activityReference = new WeakReference<>(activity);
            this.credentials = credentials;

            this.session = new ApiSession(activity, null);
        }

        @Override
        protected String doInBackground(Void... voids) {

            // short delay before signing in
            try {
                // If the sleep is interrupted, the exception is only printed and sign-in proceeds.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is a token, null, or `AUTHTOKEN_UNAVAILABLE`; `onLoginTaskFinished`
            // handles each case.
            return QuantumAccount.userSignIn(
                session, credentials.username, credentials.password, authTokenType);
        }

        @Override
        protected void onPostExecute(String authToken) {
            super.onPostExecute(authToken);
            Log.d(QuantumAccount.DEBUG_LOG_PREFIX, "AuthToken received : " + (authToken != null));

            credentials.setAuthToken(authToken);

            AuthenticatorActivity activity = activityReference.get();
            // When the screen is gone or finishing, the result is dropped and the form is left as
            // it was.
            if (activity != null && !activity.isFinishing()) {
                activity.onLoginTaskFinished(credentials);
            }

        }
    }


    private void onLoginTaskFinished(AccountCredentials credentials) {

        // Cleared first so that either failure branch allows another submission.
        isLoginTaskOnGoing = false;

        // Three outcomes. Null means rejected credentials; "unavailable" has its own message. Both
        // re-enable the form below. Any other value counts as a token and finishes the login.
        if (credentials.getAuthToken() == null) {

            textViewInfo.setText("Invalid username/password\n"
                + "Check username/password and try again!");

        } else if (credentials.getAuthToken().equals(QuantumAccount.AUTHTOKEN_UNAVAILABLE)) {

            textViewInfo.setText("Currently servers are busy or unavailable\n"
                + "Please try again later...");

        } else {
            onLoginSuccessful(credentials);
            return;
        }
        // Reached only on the two failure branches, because success returns above.
        editTextUsername.setEnabled(true);
        editTextPassword.setEnabled(true);
        buttonLogin.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setIndeterminate(false);
    }


    private void onLoginSuccessful(AccountCredentials credentials) {

        // The account type comes from the intent extra, not from `QuantumAccount.ACCOUNT_TYPE`.
        final String accountType = getIntent().getStringExtra(ARG_ACCOUNT_TYPE);

        final Bundle bundle = new Bundle();

        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, credentials.username);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        bundle.putString(AccountManager.KEY_AUTHTOKEN, credentials.getAuthToken());
        bundle.putString(PARAM_USER_PASS, credentials.password);

        final Intent res = new Intent();
        res.putExtras(bundle);

        boolean isAddingAccount = getIntent().getBooleanExtra(ARG_IS_ADDING_NEW_ACCOUNT, false);

        Account account = new Account(credentials.username, accountType);

        // A new account is created with its password and token. Signing in again to an existing
        // account only replaces its stored password.
        if (isAddingAccount) {

            // From API 26, the overload with a visibility map makes the account visible to each
            // listed package. Older versions add it without that map.
            if (Build.VERSION.SDK_INT >= 26) {
                // give accounts access to all related packages
                Map<String, Integer> map = new HashMap<>();
                String[] accountAccessGivingPackages =
                    QuantumApps.getAccountAccessibleAppPackageArray();
                for (String pack : accountAccessGivingPackages) {
                    map.put(pack, AccountManager.VISIBILITY_VISIBLE);
                }
                // also the root library package
                map.put("bd.org.qm.libquantum", AccountManager.VISIBILITY_VISIBLE);

                accountManager.addAccountExplicitly(account, credentials.password, null, map);
            } else {
                accountManager.addAccountExplicitly(account, credentials.password, null);
            }

            // The token is cached under the chosen token type only when the account is newly
            // added.
            accountManager.setAuthToken(account, authTokenType, credentials.getAuthToken());
        } else {
            accountManager.setPassword(account, credentials.password);
        }

        // The bundle goes both to the AccountManager response and to the activity result, and both
        // are set before `finish`.
        setAccountAuthenticatorResult(res.getExtras());
        setResult(RESULT_OK, res);
        finish();
    }
}
