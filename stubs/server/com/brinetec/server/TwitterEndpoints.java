package com.brinetec.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Twitter's REST API, which is not to be had; twitter4j is pointed here by the
 * restBaseURL of src/test/resources/twitter4j.properties. A request is answered only when it is
 * signed for a consumer key and an access token: account/verify_credentials.json gives the user
 * of that token, and statuses/update.json keeps the status on the timeline (statuses()).
 */
public class TwitterEndpoints {

	private static final Pattern OAUTH_PARAM = Pattern.compile("(oauth_consumer_key|oauth_token)=\"([^\"]*)\"");

	/** The statuses posted, oldest first */
	private static final List<String> timeline = new ArrayList<String>();

	static void install(BackendStub stub) {
		stub.register("verify_credentials", TwitterEndpoints::user);
		stub.register("update", TwitterEndpoints::update);
	}

	public static synchronized List<String> statuses() {
		return new ArrayList<String>(timeline);
	}

	static String user(BackendStub.Request request) {
		Map<String, String> oauth = new HashMap<String, String>();
		Matcher m = OAUTH_PARAM.matcher(request.authorization);
		while (m.find()) {
			oauth.put(m.group(1), m.group(2));
		}
		String token = oauth.getOrDefault("oauth_token", "");
		// Only the presence of a consumer key and token is checked, not the OAuth signature that
		// Twitter verifies.
		if (oauth.getOrDefault("oauth_consumer_key", "").isEmpty() || token.isEmpty()) {
			throw new IllegalArgumentException("Invalid or expired token");
		}
		return "{\"id\":" + Math.abs(token.hashCode()) + ",\"screen_name\":\"" + token + "\"}";
	}

	static String update(BackendStub.Request request) {
		String user = user(request);
		String status = request.get("status", "");
		int id;
		synchronized (TwitterEndpoints.class) {
			timeline.add(status);
			// Status ids count up from 1 here, unlike Twitter's snowflake ids.
			id = timeline.size();
		}
		return "{\"id\":" + id + ",\"user\":" + user + "}";
	}
}
