package com.brinetec.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Messaging and events of the server stand-in.
 * sendmsg_v2 stores a message in the thread of its app (appkey) and page (state); listmsg_v2 lists
 * one page of that thread, newest first, from start, range messages long: the public messages and
 * the asking device's own private ones. getevents gives the events the app's owner has put on the
 * server for that app, through addEvent.
 */
public class MessagingEndpoints {

	/**
	 * One stored message
	 */
	static class Message {
		String deviceID, pseudo, title, text;
		int avatar;
		long date;
		boolean isPublic;
	}

	/** Threads by appkey + "|" + state, oldest first */
	private static final Map<String, List<Message>> threads = new LinkedHashMap<String, List<Message>>();

	/** Events by appkey, each an ordered field map */
	private static final Map<String, List<Map<String, Object>>> events = new LinkedHashMap<String, List<Map<String, Object>>>();

	static void install(BackendStub stub) {
		synchronized (threads) {
			threads.clear();
			events.clear();
		}
		stub.register("sendmsg_v2", MessagingEndpoints::send);
		stub.register("listmsg_v2", MessagingEndpoints::list);
		stub.register("getevents", MessagingEndpoints::listEvents);
	}

	static String send(BackendStub.Request request) {
		String appKey = request.get("appkey", "");
		String state = request.get("state", "");
		String text = request.get("msg", "");
		if (appKey.isEmpty() || state.isEmpty() || text.isEmpty()) {
			return "error: appkey, state and msg are needed";
		}
		Message message = new Message();
		message.deviceID = request.get("deviceID", "");
		message.pseudo = request.get("pseudo", "");
		message.title = request.get("title", "");
		message.text = text;
		try {
			message.avatar = Integer.parseInt(request.get("avatar", "1"));
		} catch (NumberFormatException e) {
			message.avatar = 1;
		}
		message.date = System.currentTimeMillis() / 1000;
		message.isPublic = request.get("public", "0").equals("1");
		synchronized (threads) {
			List<Message> thread = threads.get(appKey + "|" + state);
			if (thread == null) {
				thread = new ArrayList<Message>();
				threads.put(appKey + "|" + state, thread);
			}
			thread.add(message);
		}
		return "success";
	}

	static String list(BackendStub.Request request) {
		String appKey = request.get("appkey", "");
		String state = request.get("state", "");
		String deviceID = request.get("deviceID", "");
		int start, range;
		try {
			start = Integer.parseInt(request.get("start", "0"));
			range = Integer.parseInt(request.get("range", "10"));
		} catch (NumberFormatException e) {
			return "error: bad start or range";
		}
		List<Message> visible = new ArrayList<Message>();
		synchronized (threads) {
			List<Message> thread = threads.get(appKey + "|" + state);
			if (thread != null) {
				for (int i = thread.size() - 1; i >= 0; i--) {
					Message message = thread.get(i);
					if (message.isPublic || message.deviceID.equals(deviceID)) {
						visible.add(message);
					}
				}
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<messages>\n");
		for (int i = Math.max(start, 0); i < visible.size() && i < start + range; i++) {
			Message message = visible.get(i);
			xml.append("<message from=\"").append(escape(message.deviceID))
					.append("\" pseudo=\"").append(escape(message.pseudo))
					.append("\" avatar=\"").append(message.avatar)
					.append("\" date=\"").append(message.date)
					.append("\" title=\"").append(escape(message.title)).append("\">")
					.append(escape(message.text)).append("</message>\n");
		}
		return xml.append("</messages>\n").toString();
	}

	/**
	 * Puts an event of the app on the server, as its owner does. fields are name, value pairs:
	 * title, hotpoint, description, icon, address, website, phonenumber (text) and startdate,
	 * enddate (unix seconds), starttime, endtime (minutes of the day) given as Long or Integer.
	 */
	public static void addEvent(String appKey, Object... fields) {
		Map<String, Object> event = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < fields.length; i += 2) {
			event.put(String.valueOf(fields[i]), fields[i + 1]);
		}
		synchronized (threads) {
			List<Map<String, Object>> list = events.get(appKey);
			if (list == null) {
				list = new ArrayList<Map<String, Object>>();
				events.put(appKey, list);
			}
			list.add(event);
		}
	}

	static String listEvents(BackendStub.Request request) {
		StringBuilder json = new StringBuilder("{\"result\":\"success\",\"events\":[");
		synchronized (threads) {
			List<Map<String, Object>> list = events.get(request.get("appkey", ""));
			for (int i = 0; list != null && i < list.size(); i++) {
				json.append(i == 0 ? "{" : ",{");
				boolean first = true;
				for (Map.Entry<String, Object> field : list.get(i).entrySet()) {
					json.append(first ? "" : ",").append('"').append(jsonEscape(field.getKey())).append("\":");
					if (field.getValue() instanceof Number) {
						json.append(field.getValue());
					} else {
						json.append('"').append(jsonEscape(String.valueOf(field.getValue()))).append('"');
					}
					first = false;
				}
				json.append('}');
			}
		}
		return json.append("]}").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String jsonEscape(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
