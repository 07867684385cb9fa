package com.brinetec.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's forms, uploads, login check and survey results. It keeps what it is
 * sent, in order, for anyone to read back: each form (sendform.php, sendformemail.php, and the
 * sample's web page webform.php), each stored file (storefile.php, or a file posted to
 * webform.php) and each survey result (sendsurveyresultsbyemail.php). The login check
 * (checklogin.php) answers from the users it was given with addUser, and takes the password from
 * a posted form only, never from the URL.
 */
public class FormEndpoints {

	/**
	 * One received form: "endpoint", "formname", "form" (the JSON text), "destemail", "deviceID"
	 */
	public static final List<Map<String, String>> forms = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/**
	 * The files stored, served at their URL, in order
	 */
	public static final List<byte[]> files = Collections.synchronizedList(new ArrayList<byte[]>());

	/**
	 * One received survey result: "destemail", "surveyresult" (the JSON text)
	 */
	public static final List<Map<String, String>> surveyResults = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private static final Map<String, String> users = new ConcurrentHashMap<String, String>();

	public static void addUser(String login, String password) {
		users.put(login, password);
	}

	static void install(final BackendStub stub) {
		forms.clear();
		files.clear();
		surveyResults.clear();
		users.clear();

		stub.register("sendform", request -> storeForm("sendform", request));
		stub.register("sendformemail", request -> storeForm("sendformemail", request));
		stub.register("webform", request -> request.contentType.startsWith("multipart/form-data")
				? storeFile(stub, request) : storeForm("webform", request));
		stub.register("storefile", request -> storeFile(stub, request));
		stub.register("checklogin", request -> {
			String password = users.get(request.get("login", ""));
			JSONObject reply = new JSONObject();
			boolean posted = request.contentType.startsWith("application/x-www-form-urlencoded");
			reply.put("result", posted && password != null && password.equals(request.get("pwd", "")) ? "loginok" : "loginfailed");
			return reply.toString();
		});
		stub.register("sendsurveyresultsbyemail", request -> {
			new JSONObject(request.get("surveyresult", ""));
			Map<String, String> result = new LinkedHashMap<String, String>();
			result.put("destemail", request.get("destemail", ""));
			result.put("surveyresult", request.get("surveyresult", ""));
			surveyResults.add(result);
			return "sent " + surveyResults.size();
		});
	}

	/**
	 * Keeps the form and answers "success" with the stored record: its number, and how many forms
	 * of that name were received so far.
	 */
	private static String storeForm(String endpoint, BackendStub.Request request) throws Exception {
		String formName = request.get("formname", "");
		String form = request.get("form", "");
		new JSONObject(form);
		Map<String, String> record = new LinkedHashMap<String, String>();
		record.put("endpoint", endpoint);
		record.put("formname", formName);
		record.put("form", form);
		record.put("destemail", request.get("destemail", ""));
		record.put("deviceID", request.get("deviceID", ""));
		int count = 0;
		synchronized (forms) {
			forms.add(record);
			for (Map<String, String> f : forms)
				if (f.get("formname").equals(formName))
					count++;
		}
		JSONObject item = new JSONObject();
		item.put("formid", String.valueOf(forms.size()));
		item.put("formcount", String.valueOf(count));
		JSONObject reply = new JSONObject();
		reply.put("items", new JSONArray().put(item));
		return "success" + reply;
	}

	/**
	 * Keeps the multipart part "binaryFile" and answers the URL it is served at; "error" when there
	 * is none.
	 */
	private static String storeFile(BackendStub stub, BackendStub.Request request) {
		byte[] file = part(request, "binaryFile");
		if (file == null || file.length == 0)
			return "error";
		int number;
		synchronized (files) {
			files.add(file);
			number = files.size();
		}
		String path = "uploads/" + number + ".jpg";
		stub.give(path, file);
		return BackendStub.URL + "/files/" + path;
	}

	/**
	 * The content of the named part of a multipart/form-data body, or null
	 */
	private static byte[] part(BackendStub.Request request, String name) {
		int b = request.contentType.indexOf("boundary=");
		if (b < 0)
			return null;
		String delimiter = "--" + request.contentType.substring(b + "boundary=".length()).trim();
		// ISO-8859-1 keeps one char per byte, so indexes are byte offsets
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		int start = body.indexOf(delimiter);
		while (start >= 0) {
			int headersEnd = body.indexOf("\r\n\r\n", start);
			int next = body.indexOf(delimiter, start + delimiter.length());
			if (headersEnd < 0 || next < 0)
				return null;
			String headers = body.substring(start, headersEnd);
			if (headers.contains("name=\"" + name + "\"")) {
				// the content ends with the CRLF before the next delimiter
				String content = body.substring(headersEnd + 4, next - 2);
				return content.getBytes(StandardCharsets.ISO_8859_1);
			}
			start = next;
		}
		return null;
	}
}
