/*
 * Pairs a DownloadRequestEvent, named for the success case, with an untyped object for the failure
 * case. Both fields are final and stored as given, null included.
 */
package quantum.org.quran.events;

import quantum.org.quran.events.downloads.DownloadRequestEvent;

public class PermissionEvent {

    public final DownloadRequestEvent objectOnSuccess;
    public final Object objectOnFailure;

    public PermissionEvent(DownloadRequestEvent objectOnSuccess, Object objectOnFailure) {
        this.objectOnSuccess = objectOnSuccess;
        this.objectOnFailure = objectOnFailure;
    }
}
