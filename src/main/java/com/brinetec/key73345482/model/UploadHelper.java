package com.brinetec.key73345482.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.brinetec.key73345482.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class UploadHelper {

	/**
	 * One boundary for every upload in the process, taken as hex of the class-load time in
	 * milliseconds.
	 */
	final static String boundary = Long.toHexString(System.currentTimeMillis());

	public static String sendFileOnline(String urlString, Context ctx, UploadRequest uploadRequest) {
		// Without an explicit URL, /remoting/storefile.php is appended to the request's base
		// server URL.
		if (urlString == null) urlString = uploadRequest.url + "/remoting/storefile.php";

		Log.v("Make me Droid", "Sending file online: " + uploadRequest.payload.toString());

		try {
			URL url;

			URLConnection con = null;
			PrintWriter writer = null;

			url = new URL(urlString);
			con = url.openConnection();

			// Enabling output makes HttpURLConnection send a request body, which turns the request
			// into a POST.
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			// The raw stream is kept because file bytes go to it directly, while text parts go
			// through the UTF-8 writer over the same stream.
			OutputStream output = con.getOutputStream();

			try {
				writer = new PrintWriter(new OutputStreamWriter(output, "UTF-8"), true);

				writeTextField(writer, "account", uploadRequest.account);
				writeTextField(writer, "appkey", uploadRequest.appKey);
				writeTextField(writer, "deviceID", uploadRequest.deviceId);

				writer.append("--" + boundary).append("\r\n");
				writer.append(
						"Content-Disposition: form-data; name=\"" + "binaryFile" + "\"; filename=\"" + "mybinfile" + "\"")
						.append("\r\n");
				writer.append("Content-Transfer-Encoding: binary").append("\r\n");
				// The writer is flushed before raw bytes go to the stream beneath it, so buffered
				// header text cannot land after the file data.
				writer.append("\r\n").flush();

				InputStream input = null;

				try {
					input = openFileStream(ctx, uploadRequest);

					// A null stream ends the upload with null; the outer finally still closes the
					// writer.
					if (input == null) {
						Log.e("BrineTec", "sendFileOnline: Failed to get input stream for file.");
						return null; // can't open stream
					}

					int bufferSize = 1024;
					byte[] buffer = new byte[bufferSize];
					// Copying stops when read returns 0 or -1.
					for (int len; (len = input.read(buffer)) > 0;) {
						output.write(buffer, 0, len);
					}
					output.flush();

				} catch(FileNotFoundException e) {
					e.printStackTrace();
					return null;
				} finally {
					if (input != null)
						try { input.close(); } catch (IOException e) {}
				}

				writer.append("\r\n").flush(); // CRLF is important! It indicates end of boundary.
				// The boundary with trailing dashes ends the whole multipart body.
				writer.append("--" + boundary + "--").append("\r\n");

			} finally {
				// Closing the writer also closes the connection's output stream, which must happen
				// before the response is read.
				if (writer != null) writer.close();
			}

			// Get the response
			int response = ((HttpURLConnection) con).getResponseCode();
			// Any status other than 200 yields null without reading the body.
			if (response != HttpURLConnection.HTTP_OK) {
				return null;
			} else {
				InputStream is = con.getInputStream();
				InputStreamReader reader = new InputStreamReader(is, "UTF-8");
				BufferedReader bufRead = new BufferedReader(reader);
				// Only the first line of the reply is used; "error" or an empty reply means
				// storage failed.
				String line = bufRead.readLine();
				if (line != null && !line.equals("error")) {
					bufRead.close();
					String storedFileUrl = null;
					if (line.trim().toLowerCase().startsWith("http")) {
						storedFileUrl = line.trim();
					} else {
						storedFileUrl = "mmdrst://" + line;
					}
					return storedFileUrl;
				} else {
					bufRead.close();
					return null; // Remote file storage failed
				}
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes one text part: boundary line, disposition and content-type headers, a blank line,
	 * then the value and CRLF. A null value is written as the text "null".
	 */
	protected static void writeTextField(PrintWriter writer, String name, String value) {
		writer.append("--" + boundary).append("\r\n");
		writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append("\r\n");
		writer.append("Content-Type: text/plain; charset=UTF-8").append("\r\n");
		writer.append("\r\n");
		writer.append(value).append("\r\n").flush();
	}

	protected static InputStream openFileStream(Context ctx, UploadRequest uploadInfo)
			throws FileNotFoundException
	{
		// Pictures and bitmaps are opened through ImageUtils with 180, screenshots with 2000; any
		// other type, null included, is read as a content Uri.
		if (uploadInfo.sourceType == FileSourceType.PICTURE) {
			return ImageUtils.openPictureStream(ctx, (Uri)uploadInfo.payload, 180);
		} else if (uploadInfo.sourceType == FileSourceType.BITMAP) {
			return ImageUtils.openBitmapStream(ctx, (Bitmap)uploadInfo.payload, 180);
		} else if (uploadInfo.sourceType == FileSourceType.SCREENSHOT) {
			return ImageUtils.openBitmapStream(ctx, (Bitmap)uploadInfo.payload, 2000);
		} else {
			InputStream input = ctx.getContentResolver().openInputStream((Uri)uploadInfo.payload);
			return input;
		}
	}

	public static String buildStoredFileUrl(Context ctx, String fileUrl) {
		String accountNum = ctx.getString(R.string.account);
		String appKey = ctx.getString(R.string.app_key);

		// The application context must be the GlobalState instance, or this cast fails.
		GlobalState gs = (GlobalState)ctx.getApplicationContext();

		if (fileUrl.startsWith("mmdrst://")) fileUrl = fileUrl.replaceFirst("mmdrst://", "");

		String sslUrl = null;

		// With no servers configured there is no base URL, so null is returned.
		if (gs.getAppData().servers.size() > 0)
			sslUrl = gs.getAppData().servers.get(0).url + "/remoting/getstoredfile.php";
		else
			return null;

		sslUrl += "?account=" + accountNum;
		sslUrl += "&appkey=" + appKey;
		sslUrl += "&file=" + fileUrl;

		return sslUrl;
	}
}
