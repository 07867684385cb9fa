package com.brinetec.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's listings for the app's data sources: listdata.php (a "json" source,
 * list=<name>), listeventsoffers.php (the "evof" source: the list "eventsoffers") and listform.php
 * (a "form" source: the forms named formname that FormEndpoints received, answered after
 * "success"). The lists are the files of stubs/server/data (<name>.json, an array of objects) and
 * those given with put. A listing holds the items whose values contain s (ignoring case) and
 * whose field f<i>c equals f<i>v, sorted on the field sort (sortdir=1 descending), cnt of them
 * from si: {"totalItems": <how many match>, "items": [...]}.
 */
public class DataEndpoints {

	static final Map<String, JSONArray> lists = new ConcurrentHashMap<String, JSONArray>();

	public static void put(String name, JSONArray items) {
		lists.put(name, items);
	}

	static void install(BackendStub stub) {
		lists.clear();
		File dir = new File(System.getProperty("user.dir"), "stubs/server/data");
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IllegalStateException("Sample data not readable: " + dir);
		}
		for (File file : files) {
			String name = file.getName();
			if (name.endsWith(".json")) {
				try {
					put(name.substring(0, name.length() - 5), new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
				} catch (IOException | JSONException e) {
					throw new IllegalStateException("Sample data not readable: " + file, e);
				}
			}
		}
		stub.register("listdata", request -> listing(request, lists.get(request.get("list", ""))));
		stub.register("listeventsoffers", request -> listing(request, lists.get("eventsoffers")));
		stub.register("listform", request -> {
			JSONArray forms = new JSONArray();
			synchronized (FormEndpoints.forms) {
				for (Map<String, String> form : FormEndpoints.forms)
					if (form.get("formname").equals(request.get("formname", "")))
						forms.put(new JSONObject(form.get("form")));
			}
			return "success" + listing(request, forms);
		});
	}

	/**
	 * The page of the list the request asks for; null (not found) for no list
	 */
	static String listing(BackendStub.Request request, JSONArray list) throws JSONException {
		if (list == null)
			return null;
		String search = request.get("s", "").toLowerCase();
		int filters = Integer.parseInt(request.get("fcount", "0"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			boolean keep = search.isEmpty() || contains(item, search);
			for (int f = 0; f < filters; f++)
				keep = keep && item.optString(request.get("f" + f + "c", "")).equals(request.get("f" + f + "v", ""));
			if (keep)
				found.add(item);
		}
		final String sort = request.get("sort", "");
		if (!sort.isEmpty()) {
			Comparator<JSONObject> order = (a, b) -> {
				Object x = a.opt(sort);
				Object y = b.opt(sort);
				if (x instanceof Number && y instanceof Number)
					return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
				return a.optString(sort).compareToIgnoreCase(b.optString(sort));
			};
			Collections.sort(found, request.get("sortdir", "0").equals("1") ? order.reversed() : order);
		}
		int start = Integer.parseInt(request.get("si", "0"));
		int count = Integer.parseInt(request.get("cnt", String.valueOf(found.size())));
		JSONArray items = new JSONArray();
		for (int i = start; i < found.size() && i < start + count; i++)
			items.put(found.get(i));
		JSONObject reply = new JSONObject();
		reply.put("totalItems", found.size());
		reply.put("items", items);
		return reply.toString();
	}

	private static boolean contains(JSONObject item, String search) {
		for (Iterator<String> keys = item.keys(); keys.hasNext();)
			if (item.optString(keys.next()).toLowerCase().contains(search))
				return true;
		return false;
	}
}
