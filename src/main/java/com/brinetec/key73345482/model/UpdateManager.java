/*
 * Holds the state and network steps of the configuration update for one app key, sending the
 * account, key, id and signature strings read from resources in its requests. startUpdate runs
 * CheckUpdateTask, which calls fetchRemoteInfo, fetchPushNews and showPromotionIfNeeded. A
 * separate three-step sequence installs a configuration: downloadConfig saves and parses it in the
 * temp directory and fills resourcesToFetch, fetchResource downloads each listed file there by
 * index, and activateConfiguration copies everything into place and deletes the temp directory.
 * fetchResource and activateConfiguration read resourcesToFetch, so downloadConfig must succeed
 * first.
 */
package com.brinetec.key73345482.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.activities.PromoteAboutActivity;
import com.brinetec.key73345482.editor.ConfigLoader;
import com.brinetec.key73345482.editor.ConfigParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

public class UpdateManager {
    GlobalState globalState;
    Activity activity;
    String account;
    String appKey;
    String appId;
    String signature;
    String tempDirPath;
    File tempDir;
    /**
     * Both are set by checkForUpdate from the server's updateavailable reply.
     */
    public int configFormatVersion;
    public long updateSize;
    /**
     * Parsed by downloadConfig; its timedValues decide what goes into resourcesToFetch.
     */
    private AppData configuration;
    /**
     * Set to true by startUpdate and reported by isRunning.
     */
    boolean running = false;
    private CheckUpdateTask updateTask = null;
    boolean updateScreenShown = false;

    /**
     * Filled by downloadConfig; fetchResource takes an index into it and activateConfiguration
     * walks all of it.
     */
    public ArrayList<TimedValue> resourcesToFetch;

    public UpdateManager(Activity activity) {
        globalState = AppUtils.initGlobalState(activity);
        this.activity = activity;
        account = activity.getString(R.string.account);
        appKey = activity.getString(R.string.app_key);
        appId = activity.getString(R.string.appid);
        signature = activity.getString(R.string.signature);

        // The path ends with a separator, for example <appdata>/<appKey>/temp/, and other paths
        // append one more before a file name.
        tempDirPath = AppUtils.getAppDataDir() + File.separator
                + appKey + File.separator + "temp" + File.separator;
        tempDir = new File(tempDirPath);
    }

    public void startUpdate() {
        running = true;
        updateTask = new CheckUpdateTask(this);
        // execute runs doInBackground on a background thread, so the network calls do not block
        // the caller.
        updateTask.execute();
    }

    public void cancelUpdate() {
        // cancel(true) also interrupts the worker thread; before startUpdate there is no task and
        // nothing happens.
        if (updateTask != null)
            updateTask.cancel(true);
    }

    void fetchRemoteInfo(final String serverUrl) {
        String infoUrl = serverUrl + "/remoting/getinfos.php";
        infoUrl += "?account=" + account;
        infoUrl += "&appkey=" + appKey;
        infoUrl += "&appid=" + appId;
        infoUrl += "&did=" + AppUtils.getDeviceId(activity);
        infoUrl += "&lang=" + Locale.getDefault().getLanguage();

        // A null result only logs, which leaves the settings as they were.
        ByteArrayOutputStream data = AppUtils.fetchTextFile(infoUrl);

        if (data == null) {
            Log.e("Make me Droid", "Failed to fetch remote information.");
        } else {
            InputStream in = new ByteArrayInputStream(data.toByteArray());
            // The loader is given the shared settings object, which CheckUpdateTask reads right
            // after this method returns.
            ConfigLoader loader = new ConfigLoader(globalState.getAppSettings());
            loader.load(in);
            ServerPrefs.setServerUrl(activity, globalState.getAppSettings().serverUrl);
        }
    }

    public void fetchPushNews(final String serverUrl) {
        String infoUrl = serverUrl + "/remoting/getpushnews.php";
        infoUrl += "?account=" + account;
        infoUrl += "&appkey=" + appKey;
        infoUrl += "&did=" + AppUtils.getDeviceId(activity);
        Log.v("Make me Droid", "Checking daily news...");
        ByteArrayOutputStream data = AppUtils.fetchTextFile(infoUrl);

        if (data == null) {
            Log.e("Make me Droid", "Failed to retrieve push news data.");
        } else {
            PushNews.showPushNews(data.toString(), activity);
        }

    }

    public void showPromotionIfNeeded() {
        // Show the payment promotion screen every many times
        if (globalState.getAppSettings().showPromotion && !AppUtils.getDeviceId(activity).equals("emulator")) {
            SharedPreferences prefs = activity.getSharedPreferences(AppUtils.getPrefsName(activity), Context.MODE_PRIVATE);
            // Counts down from promotionInterval, which is also the default when nothing is
            // stored. Example with interval 5: the first five calls read 5, 4, 3, 2, 1 and each
            // stores one less; the sixth reads 0, shows PromoteAboutActivity and stores 5 again,
            // so the screen appears on every sixth call.
            int showPromoCount = prefs.getInt("paydontshowncount", globalState.getAppSettings().promotionInterval);
            if (showPromoCount <= 0) {
                Log.v("Make me Droid", "Showing promotion screen");
                Intent i = new Intent(activity, PromoteAboutActivity.class);
                activity.startActivity(i);
            }
            if (showPromoCount <= 0)
                showPromoCount = globalState.getAppSettings().promotionInterval;
            else
                showPromoCount--;
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("paydontshowncount", showPromoCount);
            // commit writes synchronously, which is acceptable when this runs on the update task's
            // background thread.
            edit.commit();
        }
    }

    /**
     *
     * Retrieve the configuration file from the server
     * @return true on success
     */
    public boolean downloadConfig() {
        // Creates the resource directory and the temp directory first, because the files written
        // below need both.
        new File(AppUtils.getSubdir(appKey)).mkdirs();

        tempDir.mkdirs();
        String updateURL = globalState.getAppData().servers
                .get(0).url + "/getupdate.php";
        updateURL += "?account=" + account;
        updateURL += "&appkey=" + appKey;
        updateURL += "&appsignature=" + signature;
        updateURL += "&did=" + AppUtils.getDeviceId(activity);

        // There is no f parameter, so the server returns the configuration itself; fetchResource
        // sends the same request with f set to a resource name.
        ByteArrayOutputStream data = fetchToStream(updateURL);

        if (data == null) {
            System.err.println("Failed to retrieve file.");
            return false;
        }

        try {
            String configPath = tempDirPath + File.separator
                    + "MyeAppConfig.xml";
            FileOutputStream os = new FileOutputStream(configPath);
            os.write(data.toByteArray());
            os.close();

            // Parses the copy just written, so the file left in temp is exactly the one
            // activateConfiguration installs later.
            FileInputStream in = new FileInputStream(configPath);

            ConfigParser parser = new ConfigParser(in);

            configuration = parser.parse();
            in.close();

            resourcesToFetch = new ArrayList<TimedValue>();
            AppData old = globalState.getAppData();
            for (int i = 0; i < configuration.timedValues
                    .size(); i++) {
                String fullPath = AppUtils.getSubdir(appKey)
                        + File.separator
                        + configuration.timedValues
                        .get(i).value;

                boolean need = false;

                // A resource is queued when its time is newer than the current lastUpdate or when
                // its file is missing. Example: with lastUpdate 100, a resource with time 150 is
                // fetched, and one with time 80 is fetched only if its file is absent.
                if (configuration.timedValues
                        .get(i).time > old.lastUpdate
                        || !(new File(fullPath)).exists())
                    need = true;

                if (need) {
                    System.out
                            .println("Resource "
                                    + configuration.timedValues
                                    .get(i).value
                                    + " needs to be retrieved");
                    resourcesToFetch.add(configuration.timedValues
                            .get(i));
                }

            }

        } catch (FileNotFoundException e) {
            // Every failure prints the raw reply and returns false, and resourcesToFetch may then
            // hold a partial list.
            System.err.println(e);
            System.out.println(data.toString());
            return false;
        } catch (IOException e) {
            System.err.println(e);
            System.out.println(data.toString());
            return false;
        } catch (Exception e) {
            System.err.println(e);
            System.out.println(data.toString());
            return false;
        }

        return true;
    }

    public boolean fetchResource(int i) {
        String filename = resourcesToFetch.get(i).value;

        System.out.println("Fetching resource " + filename);
        // The name must resolve inside both the temp directory and the resource directory, so a
        // name such as ../x that escapes either one is refused before any request is sent.
        if (!isWithinDir(tempDirPath, filename)
                || !isWithinDir(AppUtils.getSubdir(appKey), filename)) {
            System.err.println("Invalid resource path: " + filename);
            return false;
        }
        String updateURL = globalState.getAppData().servers
                .get(0).url
                + "/getupdate.php";
        updateURL += "?account=" + account;
        updateURL += "&appkey=" + appKey;
        updateURL += "&appsignature=" + signature;
        updateURL += "&did=" + AppUtils.getDeviceId(activity);
        updateURL += "&f=" + filename;

        ByteArrayOutputStream data = fetchToStream(updateURL);

        if (data == null) {
            System.err.println("Failed to retrieve file.");
            return false;
        }

        try {
            String resourcePath = tempDirPath
                    + File.separator + filename;
            // Resource names may contain subdirectories, so the parent directories are created
            // before the write.
            new File(resourcePath).getParentFile().mkdirs();
            FileOutputStream os = new FileOutputStream(resourcePath);
            os.write(data.toByteArray());
            os.close();

        } catch (FileNotFoundException e) {
            System.err.println(e);
            return false;
        } catch (IOException e) {
            System.err.println(e);
            return false;
        } catch (Exception e) {
            System.err.println(e);
            return false;
        }

        return true;
    }

    public boolean activateConfiguration() {
        System.out.println("Activating new configuration...");

        try {
            File src = new File(tempDirPath
                    + File.separator + "MyeAppConfig.xml");
            // The configuration is copied first, so if a later resource copy fails, the new
            // configuration file is already in place and the temp directory remains.
            File dest = new File(AppUtils.getConfigPath(appKey));

            if (!AppUtils.copyFile(src, dest)) {
                System.out
                        .println("Error during configuration activation.");
                return false;
            }

            for (int i = 0; i < resourcesToFetch.size(); i++) {
                String name = resourcesToFetch.get(i).value;
                // Names are checked again here because activation copies files out of temp into
                // the resource directory.
                if (!isWithinDir(tempDirPath, name)
                        || !isWithinDir(AppUtils.getSubdir(appKey), name)) {
                    System.out
                            .println("Error during configuration activation.");
                    return false;
                }
                System.out.println("Copying resource " + tempDirPath
                        + File.separator
                        + resourcesToFetch.get(i).value
                        + " to " + AppUtils.getSubdir(appKey)
                        + File.separator
                        + resourcesToFetch.get(i).value);
                src = new File(tempDirPath + File.separator
                        + resourcesToFetch.get(i).value);
                dest = new File(AppUtils.getSubdir(appKey)
                        + File.separator
                        + resourcesToFetch.get(i).value);

                if (!AppUtils.copyFile(src, dest)) {
                    System.out
                            .println("Error during configuration activation.");
                    return false;
                }
            }

            // Reached only after every copy has succeeded; any earlier failure keeps the temp
            // directory.
            AppUtils.deleteRecursively(tempDir);

        } catch (Exception e) {
            System.err.println(e);
            System.out.println("Error during configuration activation.");
            return false;
        }

        System.out.println("New configuration is ready to use.");
        return true;
    }

    boolean isRunning() {
        return running;
    }

    private static boolean isWithinDir(String baseDir, String name) {
        if (name == null)
            return false;
        try {
            // Canonical paths resolve .. segments and symbolic links, so the comparison uses the
            // real locations.
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(baseDir, name).getCanonicalPath();
            // The trailing separator stops a sibling such as /x/temp2 from matching the base
            // /x/temp, and it also makes the base directory itself fail the test.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the directory.
            return false;
        }
    }

    /**
     * Returns the complete body of a GET, or null on a protocol or I/O error or a non-200 status;
     * each call creates a new DefaultHttpClient.
     */
    ByteArrayOutputStream fetchToStream(String urlString) {
        HttpGet get = new HttpGet(urlString);
        DefaultHttpClient client = new DefaultHttpClient();
        HttpResponse getResponse;
        try {
            getResponse = client.execute(get, new BasicHttpContext());
            System.out.println("Response status: "
                    + getResponse.getStatusLine().getStatusCode());
        } catch (ClientProtocolException ex) {
            System.err.println(ex);
            return null;
        } catch (IOException e) {
            System.err.println(e);
            return null;
        }

        if (getResponse.getStatusLine().getStatusCode() != 200) {
            System.err.println("Failed to get remote file: "
                    + urlString);
            return null;
        }

        try {

            InputStream is = getResponse.getEntity().getContent();
            DataInputStream din = new DataInputStream(is);

            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int b;
            // Reads the body one byte at a time into memory, so the whole response is held before
            // this method returns.
            while ((b = is.read()) != -1) {
                bo.write((byte) b);
            }

            bo.close();
            din.close();
            is.close();
            return bo;
        } catch (IOException e) {
            System.err.println(e);
            return null;
        }
    }
}
