// Stand-in for com.facebook.ap, Request of the Facebook Android SDK 3.x (obfuscated; no registry serves
// it). A plain local Graph: a POST made with an open session is kept under its graph path and answered
// with the new object's "id", as the Graph API answers; without an open session the answer is an error.
// No Facebook server is reached. posted(path) lists what was kept.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ap {

    private static final Map<String, List<Bundle>> graph = new HashMap<String, List<Bundle>>();

    final bb session;
    final String graphPath;
    final Bundle parameters;
    final ak method;
    final at callback;

    public ap(bb session, String graphPath, Bundle parameters, ak method, at callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }

    /**
     * What was posted to a graph path, oldest first
     */
    public static synchronized List<Bundle> posted(String graphPath) {
        List<Bundle> objects = graph.get(graphPath);
        return objects == null ? new ArrayList<Bundle>() : new ArrayList<Bundle>(objects);
    }

    ba execute() {
        if (session == null || !session.a()) {
            return new ba(null, new ac("An open session is required"));
        }
        if (method != ak.POST) {
            return new ba(null, new ac("Unsupported method " + method));
        }
        String id;
        synchronized (ap.class) {
            List<Bundle> objects = graph.get(graphPath);
            if (objects == null) {
                objects = new ArrayList<Bundle>();
                graph.put(graphPath, objects);
            }
            objects.add(new Bundle(parameters));
            id = graphPath.replace('/', '_') + "_" + objects.size();
        }
        try {
            return new ba(new az(new JSONObject().put("id", id)), null);
        } catch (JSONException e) {
            return new ba(null, new ac(e.getMessage()));
        }
    }
}
