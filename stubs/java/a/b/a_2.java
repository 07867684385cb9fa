// Stand-in for a.b.a_2 of the obfuscated tweet client the app was built with (its AccessToken; no
// registry serves the client under these names): the user's OAuth token and token secret.
package a.b;

public class a_2 {

    private final String token;
    private final String tokenSecret;

    public a_2(String token, String tokenSecret) {
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }
}
