// Stand-in for com.facebook.ba, Response of the Facebook Android SDK 3.x (obfuscated; no registry
// serves it): the graph object answered, or the error.
package com.facebook;

public class ba {

    private final az graphObject;
    private final ac error;

    ba(az graphObject, ac error) {
        this.graphObject = graphObject;
        this.error = error;
    }

    /** getError */
    public ac a() {
        return error;
    }

    /** getGraphObject */
    public az b() {
        return graphObject;
    }
}
