/*
 * Room entity with one row per bookmarked hadith, keyed by identifier, so each hadith is stored at
 * most once.
 */
package bd.org.qm.libhadith.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "bookmarked_hadith")
public class BookmarkedHadith {

    @PrimaryKey
    @NonNull
    public String identifier;

    public BookmarkedHadith(String identifier) {
        this.identifier = identifier;
    }
}
