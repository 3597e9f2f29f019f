/*
 * Holds a word list together with a letter; the list reference is stored as passed, so later
 * changes to that list show through getWords.
 */
package quantum.org.quran.models;

import java.util.List;

public class AppendixUnit {

    private List<String> words;
    private String letter;

    public AppendixUnit(List<String> words, String letter) {
        this.words = words;
        this.letter = letter;
    }

    public List<String> getWords() {
        return words;
    }

    public String getLetter() {
        return letter;
    }
}
