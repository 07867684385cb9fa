package com.brinetec.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The news feeds of the sample app (RSS/Atom stream pages): the files of stubs/server/feeds (an
 * RSS feed, an Atom feed and their picture), served under <url>/files/feeds/ with their media
 * types, as a news site would.
 */
public class FeedEndpoints {

	static final Map<String, String> TYPES = new HashMap<String, String>();
	static {
		TYPES.put("rss", "application/rss+xml");
		TYPES.put("atom", "application/atom+xml");
		TYPES.put("png", "image/png");
	}

	static void install(BackendStub stub) {
		File dir = new File(System.getProperty("user.dir"), "stubs/server/feeds");
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IllegalStateException("Sample feeds not readable: " + dir);
		}
		for (File file : files) {
			String name = file.getName();
			String type = TYPES.get(name.substring(name.lastIndexOf('.') + 1));
			if (type != null) {
				try {
					stub.give("feeds/" + name, Files.readAllBytes(file.toPath()), type);
				} catch (IOException e) {
					throw new IllegalStateException("Sample feed not readable: " + file, e);
				}
			}
		}
	}
}
