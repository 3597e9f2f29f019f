/*
 * Carries one int in the final field postion, stored with no range check.
 */
package quantum.org.quran.events.select;

public class AyatSelectInListEvent {

    public final int postion;

    public AyatSelectInListEvent(int postion){
        this.postion = postion;
    }
}
