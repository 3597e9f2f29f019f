/*
 * Lists the language choices; next cycles through them in declaration order, wrapping from BANGLA
 * back to BOTH.
 */
package quantum.org.quran.models;

public enum LANGUAGE {
    BOTH, ARABIC, BANGLA;

    private static LANGUAGE vals[] = values();
    public LANGUAGE next() {
        return vals[(this.ordinal()+1) % vals.length];
    }
}
