package bd.org.qm.libhadith.models;

/**
 * Holds only the identifier of a bookmarked hadith.
 */
public class BookmarkedHadith {

    public String identifier;

    public BookmarkedHadith(String identifier) {
        this.identifier = identifier;
    }
}
