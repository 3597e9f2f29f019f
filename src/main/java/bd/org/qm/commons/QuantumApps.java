package bd.org.qm.commons;

/**
 * Packages of the apps that may see the Quantum account.
 */
public class QuantumApps {

    private static final String[] ACCOUNT_ACCESSIBLE_APP_PACKAGES = {
            "quantum.org.quran"
    };

    public static String[] getAccountAccessibleAppPackageArray() {
        return ACCOUNT_ACCESSIBLE_APP_PACKAGES;
    }
}
