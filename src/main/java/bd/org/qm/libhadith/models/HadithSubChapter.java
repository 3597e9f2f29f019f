/*
 * Gson model of a subchapter that holds only its identifier and title.
 */
package bd.org.qm.libhadith.models;

import com.google.gson.annotations.SerializedName;

public class HadithSubChapter {
    @SerializedName("identifier")
    public String identifier;

    @SerializedName("title")
    public String title;
}
