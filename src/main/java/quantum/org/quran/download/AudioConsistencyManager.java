package quantum.org.quran.download;

/**
 * Exposes one shared instance through getInstance().
 */
public class AudioConsistencyManager {

    //==========================================================================================================================
    //=========================================     SINGLETON PATTERN    =======================================================
    //==========================================================================================================================
    private static AudioConsistencyManager instance;

    /**
     * Returns the static field as it stands and never creates an instance, so the result is null
     * until the field is assigned.
     */
    public static AudioConsistencyManager getInstance() {
        return instance;
    }


    //==========================================================================================================================
    //=====================================================    BODY    =========================================================
    //==========================================================================================================================
    public void executeCleaning() {
    }
}
