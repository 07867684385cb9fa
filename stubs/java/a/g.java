// Stand-in for a.g of the obfuscated tweet client the app was built with (its client factory; no
// registry serves the client under these names).
package a;

public class g {

    /** getInstance */
    public e a() {
        return new e();
    }
}
