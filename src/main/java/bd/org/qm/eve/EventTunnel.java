/*
 * Callback that receives each event delivered for a namespace it registered for.
 */
package bd.org.qm.eve;

import android.os.Bundle;

public interface EventTunnel {
	void onHandleEvent(String eventNameSpace, Bundle eventData);
}
