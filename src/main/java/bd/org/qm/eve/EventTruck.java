/*
 * Routes Bundle events by namespace string to registered EventTunnel receivers through one
 * process-wide instance. Receivers are kept per namespace in one map. postDirect hands an event to
 * each current receiver and drops it when there are none, while postWithStack parks it in a second
 * per-namespace map instead. Parked events leave that map only when sendStackedEvents runs for the
 * namespace after at least one receiver is registered. Each delivery goes through
 * throwEventWithThreadMode, which picks the calling thread, the main thread or a new thread.
 */
package bd.org.qm.eve;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventTruck {
	public static final String KEY_EVENT_TYPE = "type";
	public static final String KEY_EVENT_DATA = "data";

	private static EventTruck instance = null;
	/**
	 * Events parked by postWithStack per namespace, in arrival order; a namespace's list stays in
	 * the map after it has been emptied.
	 */
	private HashMap<String, List<Bundle>> stackedEventData = new HashMap<>();
	/**
	 * Receivers per namespace; unregister can leave an empty list here, which postWithStack treats
	 * the same as having no receivers.
	 */
	private HashMap<String, List<EventTunnel>> registeredPlaces = new HashMap<>();
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Creates the instance on the first call; the Handler it holds is bound to the main looper
	 * whichever thread this runs on.
	 */
	public static EventTruck getInstance() {
		if (instance == null) {
			instance = new EventTruck();
		}
		return instance;
	}

	public static Bundle construct(String eventType, String eventData) {
		Bundle b = new Bundle();
		b.putString(KEY_EVENT_TYPE, eventType);
		b.putString(KEY_EVENT_DATA, eventData);
		return b;
	}

	private EventTruck() {

	}

	public synchronized void register(String[] eventNameSpaces, EventTunnel container) {
		for (String s :
				eventNameSpaces) {
			register(s, container);
		}
	}

	/**
	 * A receiver already in the list (by equals) is not added twice, so it gets each event once
	 * per post.
	 */
	public synchronized void register(String eventNameSpace, EventTunnel container) {
		List<EventTunnel> r = registeredPlaces.get(eventNameSpace);
		if (r == null) {
			r = new ArrayList<>();
		}
		if (!r.contains(container)) {
			r.add(container);
		}
		registeredPlaces.put(eventNameSpace, r);
	}

	public synchronized void unregister(String[] eventNameSpaces, EventTunnel container) {
		for (String s :
				eventNameSpaces) {
			unregister(s, container);
		}
	}

	public synchronized void unregister(String eventNameSpace, EventTunnel container) {
		List<EventTunnel> r = registeredPlaces.get(eventNameSpace);
		if (r != null) {
			r.remove(container);
		}
	}

	public synchronized void postDirect(String eventNameSpace, Bundle eventData) {
		postDirect(eventNameSpace, eventData, ThreadMode.POSTING);
	}

	/**
	 * With no list for the namespace the event is simply dropped; nothing is parked.
	 */
	public synchronized void postDirect(String eventNameSpace, Bundle eventData, ThreadMode threadMode) {
		List<EventTunnel> r = registeredPlaces.get(eventNameSpace);
		if (r != null) {
			for (EventTunnel c :
					r) {
				throwEventWithThreadMode(eventNameSpace, c, eventData, threadMode);
			}
		}
	}

	public synchronized void postWithStack(final String eventNameSpace, final Bundle eventData) {
		postWithStack(eventNameSpace, eventData, ThreadMode.POSTING);
	}

	public synchronized void postWithStack(final String eventNameSpace, final Bundle eventData, final ThreadMode threadMode) {
		List<EventTunnel> r = registeredPlaces.get(eventNameSpace);
		if (r == null || r.size() == 0) {
			// nobody listens yet: keep the event until sendStackedEvents is called
			putToStack(eventNameSpace, eventData);
		} else {
			for (EventTunnel c :
					r) {
				throwEventWithThreadMode(eventNameSpace, c, eventData, threadMode);
			}
		}
	}

	/**
	 * POSTING runs the receiver right here, still holding this object's lock. MAIN queues it for
	 * the main thread and BACKGROUND starts one new thread per event, and both of those run after
	 * this call returns, outside the lock.
	 */
	private synchronized void throwEventWithThreadMode(final String eventNameSpace, final EventTunnel c, final Bundle eventData, final ThreadMode threadMode) {
		if (c == null) {
			throw new IllegalStateException("EventTunnel Must NOT be null");
		}
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				c.onHandleEvent(eventNameSpace, eventData);
			}
		};
		switch (threadMode) {
			case MAIN:
				mainHandler.post(runnable);
				break;
			case POSTING:
				c.onHandleEvent(eventNameSpace, eventData);
				break;
			case BACKGROUND:
				new Thread(runnable).start();
				break;
			default:
				break;
		}
	}

	private synchronized void putToStack(String eventNameSpace, Bundle eventData) {
		List<Bundle> stack = stackedEventData.get(eventNameSpace);
		if (stack == null) {
			stack = new ArrayList<>();
		}
		stack.add(eventData);
		stackedEventData.put(eventNameSpace, stack);
	}

	public synchronized void sendStackedEvents(String[] eventNameSpaces) {
		sendStackedEvents(eventNameSpaces, ThreadMode.POSTING);
	}

	public synchronized void sendStackedEvents(String[] eventNameSpaces, ThreadMode threadMode) {
		for (String ns :
				eventNameSpaces) {
			sendStackedEvents(ns, threadMode);
		}
	}

	public synchronized void sendStackedEvents(String eventNameSpace) {
		sendStackedEvents(eventNameSpace, ThreadMode.POSTING);
	}

	/**
	 * Delivers each parked event to each receiver, then removes them. With two receivers and
	 * parked [b1, b2], removables becomes [b1, b2, b1, b2]; both receivers get both events, the
	 * first two removals empty the stack and the last two find nothing. With no receivers, nothing
	 * is sent and the stack is kept.
	 */
	public synchronized void sendStackedEvents(String eventNameSpace, ThreadMode threadMode) {
		List<Bundle> stackedEvents = stackedEventData.get(eventNameSpace);
		List<EventTunnel> containerList = registeredPlaces.get(eventNameSpace);
		List<Bundle> removables = new ArrayList<>();
		if (containerList != null) {
			for (EventTunnel c :
					containerList) {
				if (stackedEvents != null) {
					for (Bundle b :
							stackedEvents) {
						removables.add(b);
						throwEventWithThreadMode(eventNameSpace, c, b, threadMode);
					}
				}
			}
		}
		for (Bundle b :
				removables) {
			removeFromStack(eventNameSpace, b);
		}
	}

	private synchronized void removeFromStack(String eventNameSpace, Bundle eventData) {
		List<Bundle> stackData = stackedEventData.get(eventNameSpace);
		if (stackData != null) {
			stackData.remove(eventData);
		}
	}
}
