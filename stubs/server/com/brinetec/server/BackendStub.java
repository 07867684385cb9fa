package com.brinetec.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server, which is not to be had: it answers <url>/remoting/<name>.php
 * from the endpoints registered here, and serves under <url>/files/ the files it is given.
 * It listens on 127.0.0.1 at the port the sample config names.
 */
public class BackendStub {

	public static final int PORT = 18080;
	public static final String URL = "http://127.0.0.1:" + PORT;

	/**
	 * One remoting call: its query and form parameters, and its raw body
	 */
	public static class Request {
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public byte[] body = new byte[0];
		public String contentType = "";
		public String authorization = "";

		public String get(String name, String fallback) {
			String value = params.get(name);
			return value == null ? fallback : value;
		}
	}

	/**
	 * Answers text, or a file's bytes as a byte[]
	 */
	public interface Endpoint {
		Object handle(Request request) throws Exception;
	}

	private final HttpServer server;
	private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, String> types = new ConcurrentHashMap<String, String>();

	public BackendStub() throws IOException {
		server = HttpServer.create();
		// the port of a stand-in just stopped may take a moment to be free again
		for (int i = 0; ; i++) {
			try {
				server.bind(new InetSocketAddress("127.0.0.1", PORT), 0);
				break;
			} catch (BindException e) {
				if (i == 20) throw e;
				try { Thread.sleep(100); } catch (InterruptedException e2) { throw e; }
			}
		}
		server.createContext("/", this::serve);
	}

	/**
	 * The stand-in with the endpoints of every part of the app, started
	 */
	public static BackendStub startAll() throws IOException {
		BackendStub stub = new BackendStub();
		MessagingEndpoints.install(stub);
		FormEndpoints.install(stub);
		MediaEndpoints.install(stub);
		FeedEndpoints.install(stub);
		BackgroundEndpoints.install(stub);
		DataEndpoints.install(stub);
		TwitterEndpoints.install(stub);
		return stub.start();
	}

	public BackendStub start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Answers <url>/remoting/<name>.php (and <url>/<name>.php, where checkupdate and getupdate are,
	 * and <url>/twitter/<path>/<name>.json)
	 */
	public void register(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	/**
	 * Serves content at <url>/files/<path>
	 */
	public void give(String path, byte[] content) {
		files.put(path, content);
	}

	/**
	 * Serves content at <url>/files/<path> with this Content-Type
	 */
	public void give(String path, byte[] content, String contentType) {
		give(path, content);
		types.put(path, contentType);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] reply = null;
		int status = 200;
		try {
			if (path.startsWith("/files/")) {
				reply = files.get(path.substring("/files/".length()));
				String type = types.get(path.substring("/files/".length()));
				if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
			} else if (path.endsWith(".php") || path.startsWith("/twitter/") && path.endsWith(".json")) {
				Endpoint endpoint = endpoints.get(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
				if (endpoint != null) {
					Object answer = endpoint.handle(read(exchange));
					reply = answer == null ? null : answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			status = 500;
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		if (reply == null) {
			status = 404;
			reply = new byte[0];
		}
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static Request read(HttpExchange exchange) throws IOException {
		Request request = new Request();
		decode(exchange.getRequestURI().getRawQuery(), request.params);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) > 0) {
			body.write(buffer, 0, count);
		}
		request.body = body.toByteArray();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		request.contentType = type == null ? "" : type;
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		request.authorization = authorization == null ? "" : authorization;
		if (request.contentType.startsWith("application/x-www-form-urlencoded")) {
			decode(new String(request.body, StandardCharsets.UTF_8), request.params);
		}
		return request;
	}

	private static void decode(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}
}
