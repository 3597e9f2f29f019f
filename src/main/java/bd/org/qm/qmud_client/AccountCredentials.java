package bd.org.qm.qmud_client;

/**
 * The username and password typed on the login screen, and the auth token the sign-in returned.
 */
public class AccountCredentials {

    public final String username;
    public final String password;
    private String authToken;

    public AccountCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
