/*
 * Holds an item id string and an activity string as public fields, with no behavior.
 */
package quantum.org.quran.models;

public class UXActivity
{
    public String ItemID;
    public String activity;
}
