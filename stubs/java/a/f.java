// Stand-in for a.f of the obfuscated tweet client the app was built with (its exception; no registry
// serves the client under these names).
package a;

public class f extends Exception {

    public f(String message) {
        super(message);
    }
}
