package bd.org.qm.qmud_client;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import bd.org.qm.qmud_client.management.ApiSession;

/**
 * AccountManager plug-in for accounts of type QuantumAccount.ACCOUNT_TYPE, bound through
 * QuantumAuthenticatorService.
 */
public class QuantumAuthenticator extends AbstractAccountAuthenticator {

    private static final String TAG = QuantumAuthenticator.class.getSimpleName();

    // Authentication Service context
    private final Context context;

    public QuantumAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    // The user has requested to add a new account to the system. We return an intent that launches our login screen.
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        Log.d(QuantumAccount.DEBUG_LOG_PREFIX, TAG + ":" + "addAccount()");

        // No account is created here. AccountManager launches the returned intent, and the
        // response travels with it so AuthenticatorActivity can report the result.
        // IS_ADDING_ACCOUNT marks this path, while the re-prompt in getAuthToken sends
        // ACCOUNT_NAME instead.
        Intent i = new Intent(context, AuthenticatorActivity.class);
        i.putExtra(AuthenticatorActivity.ARG_ACCOUNT_TYPE, accountType);
        i.putExtra(AuthenticatorActivity.ARG_AUTH_TYPE, authTokenType);
        i.putExtra(AuthenticatorActivity.ARG_IS_ADDING_NEW_ACCOUNT, true);
        i.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle b = new Bundle();
        b.putParcelable(AccountManager.KEY_INTENT, i);
        return b;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        // Tries three things in order: a cached token, then a fresh sign-in with the stored
        // password (a network error when the server cannot be reached), then an intent asking the
        // user to log in again.
        Log.d(QuantumAccount.DEBUG_LOG_PREFIX, TAG + ":" + "getAuthToken()");

        // If the caller requested an authToken type we don't support, then return an error
        if (!authTokenType.equals(QuantumAccount.AUTHTOKEN_TYPE_READ_ONLY) && !authTokenType.equals(QuantumAccount.AUTHTOKEN_TYPE_FULL_ACCESS)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "Unsupported AuthTokenType");
            return result;
        }
        final AccountManager am = AccountManager.get(context);
        String authToken = am.peekAuthToken(account, authTokenType);
        Log.d(QuantumAccount.DEBUG_LOG_PREFIX, TAG + ":" + "peekAuthToken found = " + !TextUtils.isEmpty(authToken));

        // Lets give another try to authenticate the user
        if (TextUtils.isEmpty(authToken)) {
            final String password = am.getPassword(account);
            if (password != null) {
                Log.d(QuantumAccount.DEBUG_LOG_PREFIX, TAG + ":" + "reAuthenticating");

                // No session exists yet, so sessionId is null. The context is still needed for the
                // device id and PrefBus.
                final ApiSession apiSession = new ApiSession(context,null);

                authToken = QuantumAccount.userSignIn(apiSession,account.name,password,authTokenType);
                // "unavailable" is no token: the server could not be reached
                if (QuantumAccount.AUTHTOKEN_UNAVAILABLE.equals(authToken)) {
                    throw new NetworkErrorException("Quantum account server unavailable");
                }
            }
        }
        // If we get an authToken = we are golden
        if (!TextUtils.isEmpty(authToken)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }
        // If we get here, then we couldn't access the user's password = so we need to re-prompt them for their credentials. We do that by creating an intent to display our AuthenticatorActivity.
        final Intent intent = new Intent(context, AuthenticatorActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra(AuthenticatorActivity.ARG_ACCOUNT_TYPE, account.type);
        intent.putExtra(AuthenticatorActivity.ARG_AUTH_TYPE, authTokenType);
        intent.putExtra(AuthenticatorActivity.ARG_ACCOUNT_NAME, account.name);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // A null authTokenType throws here. Unknown types get a generated label rather than null.
        switch (authTokenType)
        {
            case QuantumAccount.AUTHTOKEN_TYPE_FULL_ACCESS:
                return QuantumAccount.AUTHTOKEN_TYPE_FULL_ACCESS_LABEL;
            case QuantumAccount.AUTHTOKEN_TYPE_READ_ONLY:
                return QuantumAccount.AUTHTOKEN_TYPE_READ_ONLY_LABEL;

            default:
                return authTokenType + " (Label)";
        }
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        // This call is used to query whether the Authenticator supports specific features.
        // We always return false (no) for any queries.
        final Bundle result = new Bundle();
        // The same false answer is given whatever features are asked for.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
