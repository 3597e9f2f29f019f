/*
 * Binds the shared MudApi client to the Al-Quran app namespace for all of its requests.
 */
package quantum.org.quran.web;

import bd.org.qm.qmud_client.MudApi;
import bd.org.qm.qmud_client.management.ApiSession;

public class QuranMudApi extends MudApi {

    public QuranMudApi(ApiSession session) {
        super(session);
    }

    @Override
    public String getAppNamespace() {
        return APP_NAMESPACE_AL_QURAN;
    }
}
