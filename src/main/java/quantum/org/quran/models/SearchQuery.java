/*
 * Holds a search text with a use counter and the time it was last used, built either directly or
 * from a database row.
 */
package quantum.org.quran.models;

import android.database.Cursor;

public class SearchQuery
{
    private String text;
    private int counter;
    private long lastAccessed;

    public SearchQuery(String text, int counter, long lastAccessed) {
        this.text = text;
        this.counter = counter;
        this.lastAccessed = lastAccessed;
    }

    /**
     * Reads each column in its own try block, so a missing or bad column leaves just that field at
     * its default (null text, zero counter, zero time) while the rest still load.
     */
    public SearchQuery(Cursor c) {
        try {
            text = c.getString(c.getColumnIndex("criteriaText"));
        }catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }
        try {
            counter = c.getInt(c.getColumnIndex("counter"));
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            lastAccessed = c.getLong(c.getColumnIndex("lastAccessed"));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getCounter() {
        return counter;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setLastAccessed(long lastAccessed) {
        this.lastAccessed = lastAccessed;
    }

    public long getLastAccessed() {
        return lastAccessed;
    }

    /**
     * Starts a new query at count 1, stamped with the current time in milliseconds since the
     * epoch.
     */
    public static SearchQuery buildSimple(String criteria)
    {
        return new SearchQuery(criteria,1,System.currentTimeMillis());
    }

}
