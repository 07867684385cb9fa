package com.brinetec.server;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * The background jobs' part of the stand-in: the app's remote information (getinfos), the update
 * check and download (checkupdate, getupdate), the news of the day (getpushnews), the push
 * messages (getpush), the featured app's statistics (sendfeatappinfo) and the crash reports
 * (androidacracrashreport). What the server's owner holds (the information, the published
 * configuration and its files, the news, the messages) is given through the static members; each
 * endpoint answers from that and from what the app sends. install() starts empty.
 */
public class BackgroundEndpoints {

	/**
	 * The app's remote information: AppSettings field name to value, "extra.<field>" for the
	 * featured app
	 */
	public static final Map<String, String> infos = new ConcurrentHashMap<String, String>();

	/**
	 * Featured app statistics: "<id>:<a>" (a = v for viewed, c for clicked) to count
	 */
	public static final Map<String, Integer> featuredStats = new ConcurrentHashMap<String, Integer>();

	/**
	 * The crash reports received, each its form fields (STACK_TRACE, CUSTOM_DATA, ...)
	 */
	public static final List<Map<String, String>> crashReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private static volatile byte[] config;
	private static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private static volatile String[] news;
	private static final List<String[]> pushes = new ArrayList<String[]>();

	/**
	 * Publishes a configuration (its root's lastUpdate and formatVersion say which it is)
	 */
	public static void publish(String configXml) {
		config = configXml.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * A file the published configuration names
	 */
	public static void publishFile(String name, byte[] content) {
		files.put(name, content);
	}

	public static void postNews(String id, String title, String message, String url) {
		news = new String[] { id, title, message, url };
	}

	/**
	 * Queues a push message (MSG, EVTOFFER, OPENURL, APPUPDATE) for a device; it is fetched once
	 */
	public static void queuePush(String did, String type, String title, String message, String screen) {
		synchronized (pushes) {
			pushes.add(new String[] { did, type, title, message, screen });
		}
	}

	static void install(BackendStub stub) {
		infos.clear();
		featuredStats.clear();
		config = null;
		files.clear();
		news = null;
		crashReports.clear();
		synchronized (pushes) {
			pushes.clear();
		}
		stub.register("getinfos", request -> infos());
		stub.register("androidacracrashreport", request -> {
			crashReports.add(new LinkedHashMap<String, String>(request.params));
			return "ok";
		});
		stub.register("checkupdate", BackgroundEndpoints::checkUpdate);
		stub.register("getupdate", request -> request.params.containsKey("f") ? files.get(request.params.get("f")) : config);
		stub.register("getpushnews", request -> news == null ? "success{\"status\":\"none\"}"
				: "success{\"status\":\"show\",\"id\":" + json(news[0]) + ",\"title\":" + json(news[1])
						+ ",\"message\":" + json(news[2]) + ",\"url\":" + json(news[3]) + "}");
		stub.register("getpush", BackgroundEndpoints::push);
		stub.register("sendfeatappinfo", request -> {
			featuredStats.merge(request.get("id", "") + ":" + request.get("a", ""), 1, Integer::sum);
			return "success";
		});
	}

	private static String infos() {
		StringBuilder root = new StringBuilder("<infos");
		StringBuilder extra = new StringBuilder("<extra");
		for (Map.Entry<String, String> info : infos.entrySet()) {
			boolean featured = info.getKey().startsWith("extra.");
			(featured ? extra : root).append(' ').append(featured ? info.getKey().substring(6) : info.getKey())
					.append("=\"").append(info.getValue().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append('"');
		}
		return root + ">" + extra + "/></infos>";
	}

	/**
	 * noupdate when the app has the published configuration (or none is published), oldupdate when
	 * the app's is newer, else updateavailable;<time>;<format version>
	 */
	private static String checkUpdate(BackendStub.Request request) throws Exception {
		if (config == null) return "noupdate";
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(config)).getDocumentElement();
		long time = Long.parseLong(root.getAttribute("lastUpdate"));
		long current = Long.parseLong(request.get("ccd", "0"));
		if (time == current) return "noupdate";
		if (time < current) return "oldupdate";
		String format = root.getAttribute("formatVersion");
		return "updateavailable;" + time + ";" + (format.isEmpty() ? "1" : format);
	}

	/**
	 * The messages queued for the asking device, which leave the queue
	 */
	private static String push(BackendStub.Request request) {
		StringBuilder messages = new StringBuilder();
		synchronized (pushes) {
			for (Iterator<String[]> i = pushes.iterator(); i.hasNext();) {
				String[] push = i.next();
				if (!push[0].equals(request.get("did", ""))) continue;
				i.remove();
				messages.append(messages.length() == 0 ? "" : ",").append("{\"type\":").append(json(push[1]))
						.append(",\"title\":").append(json(push[2])).append(",\"message\":").append(json(push[3]))
						.append(",\"screen\":").append(json(push[4])).append('}');
			}
		}
		return messages.length() == 0 ? "{\"result\":\"none\"}" : "{\"result\":\"available\",\"messages\":[" + messages + "]}";
	}

	private static String json(String value) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\') out.append('\\').append(c);
			else if (c < ' ') out.append(String.format("\\u%04x", (int) c));
			else out.append(c);
		}
		return out.append('"').toString();
	}
}
