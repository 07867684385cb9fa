/*
 * Runs the startup update check of an UpdateManager on an AsyncTask background thread, reading and
 * writing the manager's package fields directly. doInBackground loads remote settings, copies some
 * of them into preferences, then asks the server whether a newer configuration exists.
 * checkForUpdate either opens UpdateAvailableActivity or posts an IncompatibleToast to the UI
 * thread. Push news is fetched only when the check reached the server and no update screen was
 * opened, and the promotion counter advances on every run.
 */
package com.brinetec.key73345482.model;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.obrovia.smartad.SmartAd;
import com.brinetec.key73345482.activities.UpdateAvailableActivity;

import java.io.ByteArrayOutputStream;

class CheckUpdateTask extends AsyncTask<Void, Void, Void> {
    /**
     * Shared with IncompatibleToast, which reaches the activity through it.
     */
    final UpdateManager owner;

    CheckUpdateTask(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {

        System.out.println("Checking for data updates...");
        // Cleared at the start of each run so that a screen opened by an earlier run does not
        // suppress push news now; checkForUpdate sets it again when it launches the update screen.
        owner.updateScreenShown = false;
        AppData appdata = this.owner.globalState.getAppData();
        // Always uses the first configured server, so appdata.servers must hold at least one
        // entry.
        final String serverUrl = appdata.servers
                .get(0).url;

        owner.fetchRemoteInfo(serverUrl);
        // Runs after fetchRemoteInfo, so the stored server URL ends up as this first-server URL
        // even when the loaded settings named another one.
        ServerPrefs.setServerUrl(owner.activity, serverUrl);
        // These copies read settings that fetchRemoteInfo has just loaded, which is why they come
        // after it.
        AdPreferences.setBannerAdUserId(owner.activity, owner.globalState.getAppSettings().userAgent);
        AdPreferences.setShowBannerAds(owner.activity, owner.globalState.getAppSettings().active);
        AdPreferences.setShowMMDAds(owner.activity, owner.globalState.getAppSettings().tablet);
        BlockedAppPrefs.setBlocked(owner.activity, owner.globalState.getAppSettings().appEnabled);
        // Reads back the MMD flag that was just stored from the tablet setting.
        if(AdPreferences.isShowMMDAds(owner.activity)) SmartAd.init(owner.activity, owner.appId);

        // The order matters: checkForUpdate may set updateScreenShown, and the flag is read only
        // after it returns.
        if (checkForUpdate(serverUrl)
                && !owner.updateScreenShown) {
            owner.fetchPushNews(serverUrl);
        }

        owner.showPromotionIfNeeded();

        Log.v("BrineTec", "Exiting update service task");
        return null;
    }

    protected boolean checkForUpdate(String serverUrl) {
        final AppData appdata = owner.globalState.getAppData();
        // The config time tells the server which configuration the device already has.
        String configTime = appdata.lastUpdate
                + "";

        String appVersion = "0.0";
        try {
            appVersion = owner.activity.getPackageManager()
                    .getPackageInfo(owner.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Nothing to do
        }

        String updateURL = serverUrl + "/checkupdate.php";
        updateURL += "?account=" + owner.account;
        updateURL += "&appkey=" + owner.appKey;
        updateURL += "&appid=" + owner.appId;
        updateURL += "&appsignature=" + owner.signature;
        updateURL += "&ccd=" + configTime;
        updateURL += "&did=" + AppUtils.getDeviceId(owner.activity);
        updateURL += "&appver=" + appVersion;

        Log.v("BrineTec", "checkUpdate " + updateURL);
        // Blocks this background thread until the whole reply is in memory; null means a transport
        // error or a non-200 status.
        ByteArrayOutputStream data = owner.fetchToStream(updateURL);

        if (data == null) {
            System.err.println("Failed to retrieve file.");
            return false;
        }

        String value = data.toString();
        // A reply that starts with none of the known keywords is ignored but still counts as
        // success. The reply "updateavailable;1766000000;3" gives updateSize 1766000000 (the time
        // of the new configuration, in unix seconds, which the update screen shows as its date)
        // and configFormatVersion 3.
        if (value.startsWith("noupdate")
                || value
                .startsWith("oldupdate")) {
            System.out
                    .println("No update available for this application");
        } else if (value.startsWith("updateavailable")) {
            System.out.println("Update available!");

            // Format is:
            // updateavailable;<time>;<format version>
            String[] vars = value.split(";");
            owner.updateSize = Long.parseLong(vars[1]);
            owner.configFormatVersion = Integer
                    .parseInt(vars[2]);
            System.out.println("new config: "
                    + owner.configFormatVersion + " cur config: "
                    + appdata.formatVersion);

            // A newer format than this build can read is refused, and an equal or older one opens
            // the update screen. Example: server 3 against local 2 shows the toast, while 3
            // against 3 starts UpdateAvailableActivity.
            if (owner.configFormatVersion > appdata.formatVersion) {
                System.out
                        .println("Update available but incompatible format version.");
                try {
                    // A toast needs a thread with a Looper, so the IncompatibleToast is posted to
                    // the UI thread instead of being shown from here.
                    owner.activity.runOnUiThread(new IncompatibleToast(this));
                } catch (Exception ex) {
                    // Nothing to do
                }
            } else {
                owner.updateScreenShown = true;
                Intent i = new Intent(owner.activity,
                        UpdateAvailableActivity.class);
                owner.activity.startActivity(i);
            }

        }

        // True means the server answered, whatever the reply said; only a failed fetch returns
        // false.
        return true;
    }
}
