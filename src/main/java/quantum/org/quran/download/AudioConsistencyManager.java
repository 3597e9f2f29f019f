/*
 * Keeps one shared instance, created the first time getInstance is called and returned on every
 * later call, so all callers work through the same object.
 */
package quantum.org.quran.download;

public class AudioConsistencyManager {

    //==========================================================================================================================
    //=========================================     SINGLETON PATTERN    =======================================================
    //==========================================================================================================================
    private static AudioConsistencyManager instance;

    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static AudioConsistencyManager getInstance() {
        // The instance is created lazily: nothing is allocated until the first call, and the
        // static field keeps the object for every later caller.
        if (instance == null) instance = new AudioConsistencyManager();
        return instance;
    }


    //==========================================================================================================================
    //=====================================================    BODY    =========================================================
    //==========================================================================================================================
    public void executeCleaning() {
    }
}
