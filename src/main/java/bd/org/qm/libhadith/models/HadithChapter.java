/*
 * Gson model of a chapter: its identifier, its title and its subchapters, read from the JSON key
 * "subchapters".
 */
package bd.org.qm.libhadith.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HadithChapter {
    @SerializedName("identifier")
    public String identifier;

    @SerializedName("title")
    public String title;

    @SerializedName("subchapters")
    public List<HadithSubChapter> subChapters;
}
