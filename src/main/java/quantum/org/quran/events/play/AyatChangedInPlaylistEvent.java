/*
 * Carries no data, so its type alone is the message and every instance is alike.
 */
package quantum.org.quran.events.play;

public class AyatChangedInPlaylistEvent {

    public AyatChangedInPlaylistEvent(){
    }
}
