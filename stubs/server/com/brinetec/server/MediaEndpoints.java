package com.brinetec.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The media of the sample app (web, audio, media stream pages): the playlists and sounds among the
 * sample's files (res/raw/configres.zip), served under <url>/files/ with their media types, as a
 * streaming server would.
 */
public class MediaEndpoints {

	static final Map<String, String> TYPES = new HashMap<String, String>();
	static {
		TYPES.put("m3u", "audio/x-mpegurl");
		TYPES.put("pls", "audio/x-scpls");
		TYPES.put("asx", "video/x-ms-asx");
		TYPES.put("wav", "audio/x-wav");
		TYPES.put("mp3", "audio/mpeg");
		TYPES.put("html", "text/html");
	}

	static void install(BackendStub stub) {
		File zip = new File(System.getProperty("user.dir"), "src/main/res/raw/configres.zip");
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				String name = entry.getName();
				String type = TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
				if (!entry.isDirectory() && type != null) {
					stub.give(name, read(in), type);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Sample files not readable: " + zip, e);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}
}
