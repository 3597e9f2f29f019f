package bd.org.qm.libhadith.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one hadith. Each JSON key matches its field name, and description may contain
 * HTML.
 */
public class Hadith {
    @SerializedName("identifier")
    public String identifier;
    @SerializedName("title")
    public String title;
    @SerializedName("reference")
    public String reference;
    @SerializedName("headline")
    public String headline;
    @SerializedName("description")
    public String description;

    /**
     * Set to the current time when the object is created
     */
    public long lastUpdated = System.currentTimeMillis();
}
