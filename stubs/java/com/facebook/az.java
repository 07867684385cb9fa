// Stand-in for the graph object of the Facebook Android SDK 3.x (GraphObject, obfuscated; the app never
// names its class, only ba.b() and its c()): wraps the answered JSON object.
package com.facebook;

import org.json.JSONObject;

public class az {

    private final JSONObject json;

    az(JSONObject json) {
        this.json = json;
    }

    /** getInnerJSONObject */
    public JSONObject c() {
        return json;
    }
}
