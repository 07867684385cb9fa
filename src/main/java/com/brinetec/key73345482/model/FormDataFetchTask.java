/*
 * Loads one page of form list data in the background. doInBackground builds a request URL for each
 * configured server in turn, carrying the form name, the page offset, sorting and filters, and
 * stops at the first server that returns any body. The outcome is published as "found", "empty" or
 * "error", and onProgressUpdate handles it on the UI thread: it parses the body into the data
 * source and marks it finished, marks it finished with no data, or shows an error dialog whose
 * button marks it finished. responseBody is written in the background and read back in
 * onProgressUpdate.
 */
package com.brinetec.key73345482.model;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brinetec.key73345482.R;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

class FormDataFetchTask extends AsyncTask<Void, String, Void>
{
    Context context;
    DataSourceListener request;
    DataSourceState loadState;
    DataSourceManager dataSource;
    /**
     * Raw body from the server that answered; it keeps its "success" prefix until onProgressUpdate
     * strips it.
     */
    String responseBody;
    DataSourceConfig sortOptions;

    public FormDataFetchTask(DataSourceListener listener, DataSourceManager ds, DataSourceState state, DataSourceConfig options) {
        context = ds.getContext();
        request = listener;
        loadState = state;
        dataSource = ds;
        sortOptions = options;
    }

    protected Void doInBackground(Void ... values) {
        String datasource = loadState.source.getParam(0);

        GlobalState globalState = AppUtils.initGlobalState(context);

        // Without a network no server is tried, and the data source is simply marked finished.
        if (AppUtils.isNetworkAvailable(context) == false) {
            publishProgress("empty");
            return null;
        }

        boolean ok = false;
        for (int i = 0; i < globalState.getAppData().servers.size(); ++i) {
            String downloadUrl = globalState.getAppData().servers.get(i).url;
            String account = context.getString(R.string.account);
            String accessKey = context.getString(R.string.app_key);

            downloadUrl += "/remoting/listform.php";
            downloadUrl += "?account=" + account;
            downloadUrl += "&appkey=" + accessKey;

            downloadUrl += "&formname=" + URLEncoder.encode(datasource);

            // Add page data
            int si = 0;
            if (dataSource.getDataSourceObject() != null && dataSource.getDataSourceObject().asList() != null) {
                // The offset is the number of items already loaded: with 20 items loaded, the
                // request carries si=20 and cnt=10.
                si = dataSource.getDataSourceObject().asList().items.size();
            }

            downloadUrl += "&si=" + si;
            downloadUrl += "&cnt=10";

            // Add sorting options
            downloadUrl += "&s=" + URLEncoder.encode(sortOptions.keyPath);
            downloadUrl += "&sort=" + URLEncoder.encode(sortOptions.sortKey);
            downloadUrl += "&sortdir=" + (sortOptions.sortOrder == SortOrder.SORT_ASCENDING ? 0 : 1);

            // Add filter options
            downloadUrl += "&fcount=" + sortOptions.filters.size();

            for (int idx = 0; idx < sortOptions.filters.size(); ++idx) {
                downloadUrl += "&f" + idx + "c=" + URLEncoder.encode(sortOptions.filters.get(idx).filterName);
                downloadUrl += "&f" + idx + "v=" + URLEncoder.encode(sortOptions.filters.get(idx).filterValue);
            }

            System.out.println("Requesting form, si=" + si);

            ByteArrayOutputStream byteStream = AppUtils.fetchTextFile(downloadUrl);
            // A null stream moves on to the next server; any response at all, even one without the
            // success prefix, ends the loop.
            if (byteStream == null)
                continue;

            responseBody = byteStream.toString();
            if (responseBody.startsWith("success")) {
                // File found, parse it
                publishProgress("found");
                ok = true;
            }
            break;
        }

        // Reached when every server returned null, or when the first one that answered lacked the
        // prefix.
        if (ok == false)
            publishProgress("error");

        return null;
    }

    @Override
    protected void onProgressUpdate(String ... progress) {
        String text = progress[0];
        if (text.equals("found")) {
            // Strips the prefix so that only the payload reaches the parser.
            responseBody = responseBody.substring("success".length());
            DataSourceManager.parseDataSourceListResponse(dataSource, responseBody);
            dataSource.markFinished();

        } else if (text.equals("empty")) {
            // Nothing
            dataSource.markFinished();

        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(R.string.something_happened);
            alertDialog.setMessage(context.getString(R.string.request_could_not_be_sent));
            alertDialog.setButton("OK", new FetchErrorListener(this));
            alertDialog.show();
        }
        // Cleared after every outcome, including the error case, where the data source is marked
        // finished only once the dialog's button is pressed.
        loadState.active = false;
    }
}
