package bd.org.qm.gui;

/**
 * Events of the player library, posted on the greenrobot EventBus.
 */
public class GuiLibEvents {

	/**
	 * The event names what happened, e.g. "_event_playing_started" when an item starts playing.
	 */
	public static class PlayEvent {
		public String event;

		public PlayEvent(String event) {
			this.event = event;
		}
	}
}
