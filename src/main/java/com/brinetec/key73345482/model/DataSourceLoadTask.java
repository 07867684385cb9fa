/*
 * Loads one page of a remote data list in the background and merges it into the shared
 * DataSourceManager. fetchDataSource runs on the worker thread, builds a paged query from the
 * source address and the DataSourceConfig, keeps the raw reply in responseBody and publishes
 * exactly one status: "found", "error" or "empty". onProgressUpdate hands that status to
 * handleResult on the UI thread, which parses the reply and either marks the list finished or
 * shows a failure dialog, and it always clears loadState.active.
 */
package com.brinetec.key73345482.model;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brinetec.key73345482.R;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

class DataSourceLoadTask extends AsyncTask<Void, String, Void>
{
    Context context;
    DataSourceListener binding;
    DataSourceState loadState;
    DataSourceManager dataList;
    DataSourceConfig query;
    /**
     * Written on the worker thread before "found" is published, then read by handleResult, which
     * replaces it with its trimmed form.
     */
    String responseBody;
    String fallbackText = "";

    public DataSourceLoadTask(DataSourceListener binding, DataSourceManager dataList, DataSourceState loadState, DataSourceConfig query)
    {
        context = dataList.getContext();
        this.binding = binding;
        this.loadState = loadState;
        this.dataList = dataList;
        this.query = query;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return fetchDataSource(params);
    }

    protected Void fetchDataSource(Void ... params)
    {
        Boolean status = false;

        if (!AppUtils.isNetworkAvailable(context))
            publishProgress("empty");
        else
        {
            // Parameter 0 of the source is the list address; a null or empty result publishes
            // "empty" and sends no request.
            String address = AppUtils.encodeWholeUrl(loadState.source.getParam(0));
            if (address != null && !address.equals(""))
            {
                int startIndex = 0;
                if (dataList.getDataSourceObject() != null)
                    if (dataList.getDataSourceObject().asList() != null)
                    {
                        // The start index is the number of items already loaded, so a list holding
                        // 20 items asks for si=20 and the next page follows on.
                        startIndex = dataList.getDataSourceObject().asList().items.size();
                    }

                String url = address;
                // Parameters go after "?", or after "&" when the address already carries a query
                // such as list?a=1.
                if (url.contains("?"))
                    url += "&";
                else
                    url += "?";
                url += "si=" + startIndex; // start index

                // Each request asks for 10 items; sortdir is 0 for ascending and 1 for any other
                // order.
                url += "&cnt=" + 10; // count
                url += "&s=" + URLEncoder.encode(query.keyPath); // search filter
                url += "&sort=" + URLEncoder.encode(query.sortKey);
                url += "&sortdir=" + (query.sortOrder == SortOrder.SORT_ASCENDING ? "0" : "1"); // ordering direction
                url += "&deviceID=" + AppUtils.getDeviceId(context);

                System.out.println("Requesting JSON, si=" + startIndex);
                ByteArrayOutputStream data = AppUtils.fetchTextFile(url);
                if (data != null)
                {
                    responseBody = data.toString();
                    System.out.println(responseBody);

                    if (responseBody != null)
                    {
                        publishProgress("found"); // Notify the user about the found information
                        status = true;
                    }
                }

                // status stays false when fetchTextFile returns null, so a failed download
                // publishes "error".
                if (!status)
                {
                    publishProgress("error"); // Notify the user about the failure
                }
            }
            else
            {
                // The source address is absent - opening the empty list screen
                publishProgress("empty");
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String ... progress)
    {
        handleResult(progress);
    }


    /**
     * Runs on the UI thread for each published status; "error" and any unknown status leave
     * success false and raise the alert.
     */
    protected void handleResult(String ... progress)
    {
        boolean success = false;
        String resultStatus = progress[0];
        if (resultStatus.equals("found"))
        {
            success = true;

            // Text before the first "{" or "[" is dropped and parsing starts at whichever comes
            // first: for x{"a":[1]} the object at index 1 beats the list at index 6, while for
            // abc[1] only the list at 3 is found. A reply with neither counts as a failure.
            int objectIndex = responseBody.indexOf("{");
            int listIndex = responseBody.indexOf("[");

            if (objectIndex == -1 && listIndex == -1)
            {
                success = false;
            }
            else
            {
                String realResponse = null;
                if (objectIndex != -1 && (listIndex == - 1 || objectIndex < listIndex))
                    realResponse = responseBody.substring(objectIndex);
                else
                    realResponse = responseBody.substring(listIndex);
                responseBody = realResponse;

                // The parse fills dataList.dataSourceObject; parameter 1 of the source, when not
                // blank, then overrides its itemsPath.
                DataSourceManager.parseDataSourceListResponse(dataList, responseBody);
                // Assign values common for all nodes
                if (dataList.dataSourceObject != null)
                    if (loadState.source.getParam(1) != null && !loadState.source.getParam(1).trim().equals(""))
                        dataList.dataSourceObject.itemsPath = loadState.source.getParam(1);

                dataList.markFinished();
            }
        }
        else if (resultStatus.equals("empty"))
        {
            success = true;
            dataList.markFinished();
        }

        // The dialog's button goes to DataSourceRetryListener, which only closes it and marks the
        // list finished; the load is not started again.
        if (!success)
        {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(R.string.something_happened);
            alertDialog.setMessage(context.getString(R.string.request_could_not_be_sent));
            alertDialog.setButton("OK", new DataSourceRetryListener(this));
            alertDialog.show();
        }

        // Cleared after every status, success or not, so another load can begin.
        loadState.active = false;
    }
}
