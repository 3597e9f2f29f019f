/*
 * Holds string keys for events; DOWNLOAD_FINISHED is the class's fully qualified name plus a
 * suffix, which keeps it distinct from keys built from other classes.
 */
package quantum.org.quran.events;

public class EventTruckNames {

    public static final String NAMESPACE = "quantum.org.quran.events.EventTruckNames";
    /* ************* Download Related ****************************/
    public static final String DOWNLOAD_FINISHED = EventTruckNames.class.getName() + ".DOWNLOAD_FINISHED";



}
