/*
 * Reports one view or click of a featured item to the app's servers from a background thread. The
 * servers from the global app data are tried in list order, each with the same query of item id,
 * device id, stat letter and app key. The loop stops at the first server whose fetch returns a
 * result.
 */
package com.brinetec.key73345482.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.GlobalState;

import java.io.ByteArrayOutputStream;

class FeaturedAppStatTask extends
AsyncTask<Void, String, Void> {
  // Id of the item of which statistic should be sent
  private int featuredId = -1;
  // Type of statistic
  private FeatureStatType statType;

  final PromoteAboutActivity activity;

  public FeaturedAppStatTask(PromoteAboutActivity activity, int featureId, FeatureStatType statType) {
    this.activity = activity;
    featuredId = featureId;
    this.statType = statType;
  }

  @Override
  protected Void doInBackground(Void... params) {
    GlobalState gs = AppUtils.initGlobalState(activity);
    String deviceId = AppUtils.getDeviceId(activity);
    String statTypeStr;
    // Only VIEWED maps to "v"; CLICKED, and any other value including null, sends "c".
    if (statType == FeatureStatType.VIEWED) {
      statTypeStr = "v";
    } else {
      statTypeStr = "c";
    }
    String appKey = activity.getString(R.string.app_key);
    for (int i = 0; i < gs.getAppData().servers.size(); ++i) {
      String url = gs.getAppData().servers.get(i).url + "/remoting/sendfeatappinfo.php";
      url += "?id=" + this.featuredId;
      url += "&did=" + deviceId;
      url += "&a=" + statTypeStr;
      url += "&appkey=" + appKey;
      ByteArrayOutputStream result = AppUtils.fetchTextFile(url);
      // A null result counts as a failure: it is logged and the next server is tried, so with
      // three servers where only the second answers, two requests are made. An empty server list
      // sends nothing.
      if (result != null) {
        break;
      }
      Log.e("AppForge", "Failed to send featured app stat");
    }
    return null;
  }

  protected void onProgressUpdate(String... progress) {
    // Nothing
  }
}
