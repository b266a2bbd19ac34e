/*
 * AsyncTask that sends a GET to the first argument URL on a background thread and passes the HTTP
 * status code to the callback's onWSStreamValidatorResponse on the main thread. An IOException is
 * printed and reported as -1 instead of a status code.
 */
package com.mellevo.prepjoy.Utils;

import android.os.AsyncTask;

import com.mellevo.prepjoy.ui.videos.UrlCheckerCallBack;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HTTPUrlChecker extends AsyncTask<String, Void, Integer> {
    UrlCheckerCallBack urlValidityCheckerCallBack;

    public HTTPUrlChecker(UrlCheckerCallBack urlValidityCheckerCallBack){
        this.urlValidityCheckerCallBack=urlValidityCheckerCallBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... args) {
        // Only args[0] is used; further arguments are ignored, and calling with none throws.
        HttpGet request = new HttpGet(args[0]);
        HttpResponse response=null;
        HttpClient client=new DefaultHttpClient();

        try {
            response= client.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // -1 signals that the request could not be made
        return response != null ? response.getStatusLine().getStatusCode() : -1;
    }

    @Override
    protected void onPostExecute(Integer responseCode) {
        super.onPostExecute(responseCode);
        // Runs on the main thread after doInBackground, receiving either the status code or -1.
        urlValidityCheckerCallBack.onWSStreamValidatorResponse(responseCode);
    }
}
