// Stand-in for a.e of the obfuscated tweet client the app was built with (the client; no registry serves
// it under these names). A plain local client: the credentials check passes when the consumer key and
// secret and the access token and secret are all set, and a status update made with such credentials is
// kept on a local timeline (statuses()). No Twitter server is reached.
package a;

import a.b.a_2;

import java.util.ArrayList;
import java.util.List;

public class e {

    private static final List<String> timeline = new ArrayList<String>();

    private String consumerKey = null;
    private String consumerSecret = null;
    private a_2 accessToken = null;

    e() {
    }

    /**
     * The statuses posted, oldest first
     */
    public static synchronized List<String> statuses() {
        return new ArrayList<String>(timeline);
    }

    /** setOAuthConsumer */
    public void a(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    /** setOAuthAccessToken */
    public void a(a_2 accessToken) {
        this.accessToken = accessToken;
    }

    /** verifyCredentials */
    public void a() throws f {
        if (isEmpty(consumerKey) || isEmpty(consumerSecret)) {
            throw new f("Consumer key and secret are not set");
        }
        if (accessToken == null || isEmpty(accessToken.getToken()) || isEmpty(accessToken.getTokenSecret())) {
            throw new f("Invalid or expired token");
        }
    }

    /** updateStatus */
    public void a(String status) throws f {
        a();
        synchronized (e.class) {
            timeline.add(status);
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.equals("");
    }
}
