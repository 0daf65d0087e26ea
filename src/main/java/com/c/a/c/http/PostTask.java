/*
 * Sends one POST whose parameters are URL-encoded into the query string rather than the body. Its
 * client is shut down after the request. Non-200 statuses and network errors are only logged, and
 * the task returns nothing.
 */
package com.c.a.c.http;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.c.a.util.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

/**
 * An AsyncTask that sends a POST request with the given parameters appended to the URL.
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class PostTask extends AsyncTask<NameValuePair, Void, Void> {

    private HttpClient client;
    private String url;

    public PostTask(String url) {
        this.url = url;
        client = new DefaultHttpClient();
        client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Android");

    }

    protected Void send(NameValuePair... data) {
        Logger.logDebug("POST " + url);
        // With no parameters the URL is used unchanged. Because "?" is appended here, the given
        // URL should not already hold a query.
        if (data != null && data.length > 0){
            List<NameValuePair> asList = Arrays.asList(data);
            Logger.logDebug(asList.toString());
            // Example: the pairs a=1 and b="x y" turn the URL into url?a=1&b=x+y.
            url += "?" + URLEncodedUtils.format(asList, "utf-8");
        }
        HttpPost get = new HttpPost(url);

        try {
            HttpResponse response = client.execute(get);
            StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (IOException e) {
            Logger.logError(e.getMessage());
        } finally {
            // Shutting down the connection manager makes the client unusable, so each PostTask
            // sends once, which matches AsyncTask's single execution.
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected Void doInBackground(NameValuePair... params) {
        return send(params);
    }

}
