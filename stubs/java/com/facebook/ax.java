// Stand-in for com.facebook.ax, RequestAsyncTask of the Facebook Android SDK 3.x (obfuscated; no
// registry serves it): runs a request off the main thread and hands its response to the request's
// callback on the main thread.
package com.facebook;

import android.os.AsyncTask;

public class ax extends AsyncTask<Void, Void, ba> {

    private final ap request;

    public ax(ap request) {
        this.request = request;
    }

    @Override
    protected ba doInBackground(Void... params) {
        return request.execute();
    }

    @Override
    protected void onPostExecute(ba response) {
        if (request.callback != null) {
            request.callback.a(response);
        }
    }
}
