package bd.org.qm.qmud_client;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * The host's part: Robolectric's account store lacks the API 26 addAccountExplicitly that takes
 * per-package visibility; this one adds the account as the three-argument form does and keeps the
 * visibility it was given.
 */
@Implements(AccountManager.class)
public class VisibilityAccountManagerShadow extends ShadowAccountManager {

    final Map<String, Integer> visibility = new HashMap<>();

    @Implementation
    protected boolean addAccountExplicitly(Account account, String password, Bundle extras, Map<String, Integer> visibility) {
        this.visibility.putAll(visibility);
        return addAccountExplicitly(account, password, extras);
    }
}
