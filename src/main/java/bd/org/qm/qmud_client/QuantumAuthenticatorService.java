/*
 * Exposes a QuantumAuthenticator, created for each bind on this service's context, to the account
 * framework.
 */
package bd.org.qm.qmud_client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class QuantumAuthenticatorService extends Service
{
    @Override
    public IBinder onBind(Intent intent) {
        return new QuantumAuthenticator(this).getIBinder();
    }
}
