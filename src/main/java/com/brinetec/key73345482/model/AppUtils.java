/*
 * Gathers static helpers for the app: paths under the app's private files directory, loading the
 * built-in or downloaded XML config, a persistent device ID, date and size formatting, and simple
 * HTTP fetches. initGlobalState is the hub. On its first call it sets baseDir, the device ID, the
 * chosen config and the objects stored on the GlobalState application, then starts the background
 * service. Path helpers read the static baseDir, so they give the intended location only after
 * that call. reset and resetInitialized clear the one-time flag, so the next initGlobalState call
 * runs the whole setup again.
 */
package com.brinetec.key73345482.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDImageView;
import com.brinetec.key73345482.editor.ConfigParser;
import com.brinetec.key73345482.services.AppBackgroundService;
import com.sdk.core.SdkClient;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

public class AppUtils
{
	/**
	 * Set by initGlobalState to the preferences name from getPrefsName.
	 */
	private static String configPath = null;
	/**
	 * Guards the one-time setup in initGlobalState; cleared by reset and resetInitialized.
	 */
	private static boolean initialized = false;
	/**
	 * Stays empty until initGlobalState runs, so any path built before then starts at
	 * "/.brinetec" instead of the app's files directory.
	 */
	private static String baseDir = "";
	/**
	 * Cached device ID; empty means initDeviceId has not filled it yet.
	 */
	private static String deviceId = "";
	/**
	 * The UpdateManager built during setup, kept so reset can cancel its update.
	 */
	private static UpdateManager stateTracker = null;
	
	/**
	 * Resolved once when the class loads; null when the method cannot be found, which turns
	 * overrideTransition into a no-op.
	 */
	private static final Method overridePendingTransitionMethod = lookupOverrideTransition();
	
	public static String getAppDataDir()
	{
		return baseDir + "/.brinetec";
	}
	
	/**
	 * Returns the text from the last dot, cut at the first '?' or '%' after it, or "" when there
	 * is no dot. Example: "clip.mp4?x=1" gives ".mp4" and "img.png%20a" gives ".png".
	 */
	public static String getFileExtension(String filename)
	{
		String res;
		int ipos = filename.lastIndexOf(".");
		if(ipos == -1){
			return "";
		}
		
		res = filename.substring(ipos);
		int p = res.indexOf("?");
		if(p > -1){
			res = res.substring(0, res.indexOf("?"));
		}
		p = res.indexOf("%");
		if(p > -1){
			res = res.substring(0, res.indexOf("%"));
		}
		if(res == null) {
			res = "";
		}
		
		return res;		
	}
	
	public static String normalizeUrl(String theUrl) {
	    try
	    {
	        URL url = new URL(theUrl);
	        URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
	        // A URI that cannot become a URL throws here and ends in the catch.
	        url = uri.toURL();
	        return uri.toString();
	    }
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
	    return "";
	}
	
	/**
	 * Reads the default display's current metrics; the width is in pixels.
	 */
	public static int getScreenWidth(Activity context){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}
	
	public static int getScreenHeight(Activity context){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}

	/**
	 * Cancels any pending update on the saved UpdateManager and clears the flag, so the next
	 * initGlobalState call runs the full setup again.
	 */
	public static void reset() {
		if(stateTracker != null) {
			stateTracker.cancelUpdate();
		}
		
		initialized = false;
	}

	/**
	 * Builds "<filesDir>/.brinetec/<app_key>/" followed by filepath. filepath is appended as
	 * is, with no separator added.
	 */
	public static String getAppFilePath(Context context, String filepath) {
			String appKey = context.getString(R.string.app_key);
			return getSubdir(appKey) + filepath;
	}
	
	/**
	 * Returns a file URI only when filepath is non-empty and the file exists under the app
	 * directory; otherwise null.
	 */
	public static Uri getAppFileUri(Activity context, String filepath){
		Uri uri = null;
		if(!filepath.equals("")) {
			String fullPath = getAppFilePath(context, filepath);
			File file = new File(fullPath);
			if(file.exists()) {
				uri = Uri.fromFile(file);
			}
		}
		return uri;
	}
	
	/**
	 * Does nothing for a null or empty path or a missing file. The bitmap is loaded through the
	 * CachedState held on GlobalState, which initGlobalState creates on first use. With md set and
	 * an MMDImageView target, scaling is refreshed after the bitmap is set.
	 */
	public static void loadImageInto(Context context, String imagePath, ImageView pic, boolean md) {
		if(imagePath == null || imagePath.equals("")) {
			return;
		}
		
		GlobalState globals = initGlobalState(context);

		try {
			String fullPath = getAppFilePath(context, imagePath);
			File imgfile = new File(fullPath);
			if(imgfile.exists()) {
				Bitmap bmp = globals.getCachedState().loadBitmap(fullPath);
			    if(bmp != null) {
			    	if(!md) {
			    		pic.setImageBitmap(bmp);
			    	} else {
				        pic.setImageBitmap(bmp);
			    		if(pic instanceof MMDImageView) {
			    			((MMDImageView)pic).refreshScaling();
			    		}
			    	}
			    }
			}
		} catch (OutOfMemoryError ex) {
			// Running out of memory while decoding leaves the view with a transparent background
			// instead of failing.
			pic.setBackgroundColor(Color.TRANSPARENT);
			Log.e("BrineTec", "Out of memory error while setting icon.");
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true unconditionally, so callers such as VideoSaver always take the storage path.
	 */
	public static boolean isStorageAvailable() {
		return true;
	}
	
	/**
	 * Writes the device's brand, maker, model, device and product names to the info log.
	 */
	public static void logBuildInfo(){
		String BRAND = Build.BRAND;
		String MANUFACTURER = Build.MANUFACTURER;
		String MODEL = Build.MODEL;
		String DEVICE = Build.DEVICE;
		String PRODUCT = Build.PRODUCT;

		Log.i("BrineTec", "BUILD Information:");
		Log.i("BrineTec", "Brand: " + BRAND);
		Log.i("BrineTec", "Manufacturer: " + MANUFACTURER);
		Log.i("BrineTec", "Model: " + MODEL);
		Log.i("BrineTec", "Device: " + DEVICE);
		Log.i("BrineTec", "Product: " + PRODUCT);
	}

	/**
	 * The result ends with a separator: baseDir "/data/x/files" and key "k" give
	 * "/data/x/files/.brinetec/k/".
	 */
	public static String getSubdir(String appKey) {
		return getAppDataDir() + File.separator + appKey + File.separator;
	}

	public static boolean hasConfigFile(String appKey)
	{
		File configFile = new File(getConfigPath(appKey));
		return configFile.exists();
	}

	public static String getConfigPath(String appKey) {
		return getSubdir(appKey) + "MyeAppConfig.xml";
	}

	/**
	 * Creates the destination's parent directories, then copies in 1 KB chunks. A read or write
	 * error returns false, but a failure to open either file throws instead. Both streams are
	 * closed in the finally block.
	 */
	public static boolean copyFile(File source, File destination) throws IOException {
	    destination.getParentFile().mkdirs();

	    FileInputStream fin = new FileInputStream(source);
	    FileOutputStream fout = new FileOutputStream(destination);

	    try {
	        int n;
	        byte[] b = new byte[1024];

	        while ((n = fin.read(b)) != -1) {
	            fout.write(b, 0, n);
	        }
	    } catch(Exception ex) {
	    	System.err.println(ex);
	    	return false;
	    } finally {
	        fin.close();
	        if (fout != null) {
	            fout.close();
	        }
	    }
	    
	    return true;
	}

	/**
	 * Deletes children before their directory, since a directory must be empty to be removed. The
	 * first failed delete throws FileNotFoundException and stops the walk, leaving the rest in
	 * place.
	 */
	public static void deleteRecursively(File fileOrDirectory) throws FileNotFoundException {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	        	deleteRecursively(child);
	    
	    if(!fileOrDirectory.delete()) {
	    	throw new FileNotFoundException("Failed to delete file: " + fileOrDirectory);
	    }
	}
	
	/**
	 * Takes the ID stored in the app's preferences. If there is none, it uses ANDROID_ID. When
	 * ANDROID_ID equals one fixed value it uses the telephony device ID instead, and it falls back
	 * to a random UUID when ANDROID_ID is empty or the telephony ID is null. A newly chosen ID is
	 * saved with commit so later runs reuse it.
	 */
	private static void initDeviceId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE);
		deviceId = preferences.getString("deviceID", null);
		if (deviceId == null || deviceId.equals("")) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (deviceId == null || deviceId.equals("")) {
				deviceId = UUID.randomUUID().toString();
			} else if (deviceId.equals("9774d56d682e549c")) {
				deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				if (deviceId == null) {
					deviceId = UUID.randomUUID().toString();
				}
			}

			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("deviceID", deviceId);
			editor.commit();
		}

		System.out.println("Device ID= " + deviceId);
	}

	/**
	 * Returns the cached ID, reading or creating it on first use.
	 */
	public static String getDeviceId(Context context) {
		if (deviceId == null || deviceId.equals("")) {
			initDeviceId(context);
		}
		return deviceId;
	}

	/**
	 * Uses the modification time of classes.dex inside the installed APK, in seconds. Any error,
	 * including a missing entry, yields 0.
	 */
	public static long getBuildTimestamp(Context context)
	{
		long timestamp = 0;
	    try {
	        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
	        ZipFile zf = new ZipFile(ai.sourceDir);
	        ZipEntry ze = zf.getEntry("classes.dex");
	        timestamp = ze.getTime()/1000;
	        zf.close();
	    } catch (Exception e) {}
	    return timestamp;
	}

	public static String getBuildDate(Context context)
	{
		long timestamp = getBuildTimestamp(context);
		// 0 means the timestamp was unavailable; otherwise the seconds are turned back into
		// milliseconds for Date.
		return timestamp == 0 ? "Unknown build date" : DateFormat.getInstance().format(new Date(timestamp*1000));
	}

	/**
	 * The argument is multiplied by 1000, so it is read as seconds since the epoch. The process
	 * default time zone is switched to GMT while the Calendar is created. The original zone is
	 * restored before the string is produced.
	 */
	public static String formatDateTime(long unix_millis) {
		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();

		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(unix_millis * 1000);

		TimeZone.setDefault(tz);

		return calendar.getTime().toLocaleString();
	}

	/**
	 * Also takes seconds. It gives the day of month and the locale's short month name; a time on 5
	 * March gives "5 Mar" in an English locale.
	 */
	public static String formatShortDate(long unix_millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(unix_millis * 1000);
		DateFormatSymbols symbols = new DateFormatSymbols();
		return calendar.get(Calendar.DATE) + " " + symbols.getShortMonths()[calendar.get(Calendar.MONTH)];
	}

	/**
	 * Zero-pads minutes and seconds to two digits, and minutes are not capped at 59. Example: 125
	 * gives "02:05" and 3725 gives "62:05".
	 */
	public static String formatDuration(int seconds) {
		String min = ""+seconds/60;
		String sec = ""+seconds%60;
		min = min.length() == 1 ? "0" + min : min;
		sec = sec.length() == 1 ? "0" + sec : sec;
		return min + ":" + sec;
	}

	/**
	 * True whenever an active network exists, without checking whether it is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null)
			return true;
		else
			return false;
	}

	/**
	 * Takes the charset parameter of the first Content-Type element, so "text/plain;
	 * charset=ISO-8859-1" gives "ISO-8859-1". Returns null when the header or parameter is absent;
	 * a null entity throws.
	 */
	public static String getCharset(HttpEntity entity) {
		String charset = null;
		if (entity == null) {
			throw new IllegalArgumentException("HTTP entity may not be null");
		}
		
		if (entity.getContentType() != null) {
			HeaderElement values[] = entity.getContentType().getElements();
			if (values.length > 0) {
				NameValuePair param = values[0].getParameterByName("charset");
				if (param != null) {
					charset = param.getValue();
				}
			}
		}
		
		return charset;
	}
	
	/**
	 * Opens a connection and reads its Content-Type header; returns null on any exception.
	 */
	public static String getContentType(String urlString) {
		String res = null;
		try {
			URL url = new URL(urlString);
			URLConnection conn = url.openConnection();
			res = conn.getContentType();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return res;
	}

	/**
	 * Performs a GET and acts only on status 200. It decodes the body with the response charset,
	 * or UTF-8 if none is given, then writes each line re-encoded as UTF-8 followed by the
	 * platform line separator. Any other status or any exception returns null. Closing a
	 * ByteArrayOutputStream has no effect, so the returned stream stays readable.
	 */
	public static ByteArrayOutputStream fetchTextFile(String urlString) {
		ByteArrayOutputStream res = null;
		System.out.println("Fetching file " + urlString);

		try {
			HttpGet method = new HttpGet(urlString);
			method.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/536.5 (KHTML, like Gecko) Chrome/19.0.1084.52 Safari/536.5");
			DefaultHttpClient client = new DefaultHttpClient();

			BasicHttpContext httpContext = new BasicHttpContext();
			HttpResponse response = client.execute(method, httpContext);
			System.out.println("Response status: " + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				String encoding = getCharset(response.getEntity());
				if(encoding == null){
					encoding = "UTF8";
				}
				InputStream inputStream = response.getEntity().getContent();
				InputStreamReader isr = new InputStreamReader(inputStream, encoding);
				BufferedReader reader = new BufferedReader(isr);
				ByteArrayOutputStream os = new ByteArrayOutputStream();

				String responseLine;
				while ((responseLine = reader.readLine()) != null) {
					os.write((responseLine + System.getProperty("line.separator")).getBytes("UTF8"));
				}

				reader.close();
				os.close();

				return os;
			} else {
				System.err.println("Failed to get remote file: " + urlString);
			}
		} catch (ClientProtocolException e) {
			System.err.println(e);
		} catch (IOException e) {
			System.err.println(e);
		} catch (IllegalArgumentException e) {
			System.err.println(e);
		} catch (IllegalStateException e) {
			System.err.println(e);
		} catch (RuntimeException e) {
			System.err.println(e);
		} catch (Exception e) {
			System.err.println(e);
		}

		return res;
	}
	
	/**
	 * Posts a form-encoded body and returns the reply. Returns null on any failure or on a status
	 * other than 200.
	 */
	public static ByteArrayOutputStream postForm(String urlString, String form) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(urlString).openConnection();
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The body must be fully written before getResponseCode, which reads the server's
			// reply.
			OutputStream out = con.getOutputStream();
			out.write(form.getBytes("UTF8"));
			out.close();
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				System.err.println("Failed to post to " + urlString);
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream res = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			int count;
			while ((count = in.read(buffer)) != -1) {
				res.write(buffer, 0, count);
			}
			in.close();
			return res;
		} catch (IOException e) {
			System.err.println(e);
			return null;
		}
	}

	/**
	 * On status 200, buffers the whole body and finds the first line starting with "<?xml". It
	 * takes that line's encoding attribute, or UTF-8 if there is none, and decodes the body with
	 * it. Lines are joined with single spaces and written as UTF-8, so the result has no line
	 * breaks. Example: a declaration with encoding='ISO-8859-1' makes the body decode as
	 * ISO-8859-1. Failures and other statuses return null.
	 */
	public static ByteArrayOutputStream fetchXmlFile(String urlString) {
		ByteArrayOutputStream res = null;
		System.out.println("Fetching XML file " + urlString);

		try {
			HttpGet method = new HttpGet(urlString);
			method.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/536.5 (KHTML, like Gecko) Chrome/19.0.1084.52 Safari/536.5");
			DefaultHttpClient client = new DefaultHttpClient();

			BasicHttpContext httpContext = new BasicHttpContext();
			HttpResponse response = client.execute(method, httpContext);
			System.out.println("Response status: " + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity mEntity = response.getEntity();				
				InputStream inputStream = mEntity.getContent();
				String encoding = "UTF8";

				/* Get encoding from XML file header */
				InputStreamReader isr = new InputStreamReader(inputStream, "UTF8");
				BufferedReader reader = new BufferedReader(isr);
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

				byte[] buffer = new byte[1];
				// Copies the body one byte at a time into byteStream so it can be decoded twice:
				// once to find the declaration and once with the encoding found.
				while(inputStream.read(buffer) != -1){
					byteStream.write(buffer);
				}
				// This first pass uses the platform default charset; only the declaration line is
				// inspected.
				BufferedReader declarationReader = new BufferedReader(new StringReader(byteStream.toString()));
				String line;
				while((line = declarationReader.readLine()) != null){
					if(line.trim().startsWith("<?xml")){
						Matcher matcher = Pattern.compile("encoding\\s*=\\s*['\"]([^'\"]+)['\"]").matcher(line);
						if(matcher.find()){
							encoding = matcher.group(1);
							System.out.println("XML encoding: " + encoding);
						}
						// Only the first declaration line is checked, whether or not it names an
						// encoding.
						break;
					}
				}
				declarationReader.close();

				// An unknown encoding name throws here and ends in the catch, returning null.
				BufferedReader bodyReader = new BufferedReader(new StringReader(byteStream.toString(encoding)));
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				while ((line = bodyReader.readLine()) != null) {
					os.write((line).getBytes("UTF8"));
					os.write(" ".getBytes());
				}
				
				reader.close();
				os.close();
				
				return os;
			} else {
				System.err.println("Failed to get XML file: " + urlString);
			}
		} catch (ClientProtocolException e) {
			System.err.println(e);
			e.printStackTrace();
		} catch (IOException e) {
			System.err.println(e);
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			System.err.println(e);
			e.printStackTrace();
		} catch (IllegalStateException e) {
			System.err.println(e);
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.err.println(e);
			e.printStackTrace();
		} catch (Exception e) {
			System.err.println(e);
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Same rebuilding as normalizeUrl, but returns the URL form, and null on failure.
	 */
	public static String encodeWholeUrl(String theUrl) {
		try {
			URL url = new URL(theUrl);
			URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
			url = uri.toURL();
			return url.toString();
		} catch (Exception e) {
			Log.e("BrineTec", "encodeWholeURL(): failed to encode " + theUrl);
			e.printStackTrace();
		}

		return null;
	}
	
	public static void resetInitialized() {
		initialized = false;
	}

	/**
	 * Gives "MMDPrefs" followed by the app_key string, or plain "MMDPrefs" when that resource is
	 * missing.
	 */
	public static String getPrefsName(Context context) {
		String prefix = "MMDPrefs";
		try {
			String appKey = context.getResources().getString(R.string.app_key);
			prefix += appKey;
		} catch (Resources.NotFoundException ex) {
		}
		return prefix;
	}
	
	/**
	 * The context must be an Activity whose Application is a GlobalState, or the casts throw. The
	 * flag is set before any work, so later calls skip setup and just return the GlobalState.
	 */
	public static GlobalState initGlobalState(Context context) {
		Activity activity = (Activity)context;
		GlobalState globals = (GlobalState)activity.getApplication();

		if(!initialized) {
			initialized = true;
			Log.v("BrineTec", "Initializing application data");
			logBuildInfo();

			configPath = getPrefsName(context);
			// baseDir must be set before hasConfigFile and getConfigPath below, which build paths
			// from it.
			baseDir = context.getFilesDir().getAbsolutePath();
			
			initDeviceId(activity);
			
			String appKey = activity.getString(R.string.app_key);

			/* Open the builtin config XML file as an InputStream */
			ConfigParser builtInParser = new ConfigParser(activity.getResources().openRawResource(R.raw.myeappconfig));
			AppData builtInConfig = builtInParser.parse();
			builtInConfig.loaded = true;
			
			AppData appData = null;
			// A downloaded config under the app directory is parsed if present. If it cannot be
			// opened, the activity is finished and null is returned.
			if(hasConfigFile(appKey)) {
				/* Open the updated config XML file as an InputStream */
				File configFile = new File(getConfigPath(appKey));
				try {
					Log.v("BrineTec", "Reading config file from " + getConfigPath(appKey));
					InputStream fin = new FileInputStream(configFile);
					ConfigParser customParser = new ConfigParser(fin);
					appData = customParser.parse();
				} catch (FileNotFoundException e) {
					System.err.println("Configuration file not found for updated app");
					activity.finish();
					return null;
				}
			}

			Log.v("BrineTec", "Collecting states locations");
			
			// Chooses the downloaded config when its version is at least the built-in one:
			// versions 3 and 3 pick the downloaded file, while 2 and 3 pick the built-in one.
			// collectStates then reads a fresh stream of the chosen source.
			if((appData != null) && (appData.version >= builtInConfig.version)) {
				ConfigParser customParser = new ConfigParser(openConfigStream(activity, false));
				customParser.collectStates(appData);
			} else {
				ConfigParser builtInStatesParser = new ConfigParser(openConfigStream(activity, true));
				builtInStatesParser.collectStates(builtInConfig);
				appData = builtInConfig;
			}

			globals.setAppData(appData);

			// Runs after setAppData, so the GlobalState already holds the chosen config.
			ConfigDeployer.deployConfigResources(activity);
			
			globals.setConfigHolder(new ConfigHolder(appData));
			stateTracker = new UpdateManager(activity);
			globals.setUpdateManager(stateTracker);
			globals.setAppSettings(new AppSettings(context));
			globals.setCachedState(new CachedState());

			Intent intent = new Intent(context, AppBackgroundService.class);
			context.startService(intent);
			
        	SdkClient.init(activity.getResources().getString(R.string.app_key));

			// An empty link target leaves the push sound path as ""; otherwise it points at that
			// file in the app directory.
			String push = "";
			if(!appData.theme.linkStyle.target.equals("")) {
				push = getSubdir(context.getString(R.string.app_key)) + "/" + appData.theme.linkStyle.target;
			}
			AudioHelper.setPushSound(context, push);

			ServiceBridge.bindBackgroundService(context);

			globals.loading = false;
		}
		
		return globals;
	}
	
	/**
	 * Returns the raw built-in config when builtin is set or no downloaded file exists. Otherwise
	 * it returns a stream on the downloaded file, or null if that file cannot be opened. The
	 * caller receives the open stream.
	 */
	public static InputStream openConfigStream(Context context, boolean builtin) {
		String appKey = context.getString(R.string.app_key);

		InputStream fin = null;
		if (builtin || !hasConfigFile(appKey)) {
			fin = context.getResources().openRawResource(R.raw.myeappconfig);
		} else {
			File configFile = new File(getConfigPath(appKey));
			try {
				fin = new FileInputStream(configFile);
			} catch (FileNotFoundException e) { }
		}
		
		return fin;
	}
	
	/**
	 * contentType must be non-null. It matches only the video/ and audio/ prefixes,
	 * case-sensitively.
	 */
	public static boolean isMediaType(String contentType) {
		return (contentType.startsWith("video/") || contentType.startsWith("audio/"));
	}

	/**
	 * Returns null when the method is missing or access is denied.
	 */
	public static Method lookupOverrideTransition() {
		Method m;
		try {
			m = Activity.class.getMethod("overridePendingTransition", int.class, int.class);
		} catch (SecurityException e) {
			m = null;
		} catch (NoSuchMethodException e) {
			m = null;
		}
		return m;
	}
	
	/**
	 * Invokes the cached method reflectively; errors are printed and ignored. Nothing happens when
	 * the method was not found.
	 */
	public static void overrideTransition(Activity activity, int enter, int exit) {
		if(overridePendingTransitionMethod != null) {
			try {
				overridePendingTransitionMethod.invoke(activity, new Object[] {enter, exit});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Scales by display density and rounds half up: density 1.5 and 3 dp give (int)(4.5 + 0.5) =
	 * 5. Without a WindowManager, the dp value is truncated and returned as is.
	 */
	public static int dpToPx(Context context, float dps) {
		int result = (int)dps;
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		if(manager != null) {
			DisplayMetrics metrics = new DisplayMetrics();    
			manager.getDefaultDisplay().getMetrics(metrics);
			result = (int) (metrics.density * dps + 0.5);
		}

		return result;
	}
}
