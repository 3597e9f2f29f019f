/*
 * Room entity and Gson model for one hadith. `identifier` is both the primary key of the "hadith"
 * table and the JSON "identifier" field. The other text fields map to JSON keys of the same names,
 * and `lastUpdated` is stamped with the clock at construction.
 */
package bd.org.qm.libhadith.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "hadith")
public class Hadith {
    @PrimaryKey
    @NonNull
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
