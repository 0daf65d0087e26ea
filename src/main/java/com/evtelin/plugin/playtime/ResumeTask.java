/*
 * Asks the server for a resume position with a GET carrying contentId, a random value and userId.
 * The first response line is parsed as an integer on the background thread. Back on the main
 * thread, a positive result is stored in the reporter's resumeSeconds and passed to the settings
 * listener. Null, zero or negative results are dropped. Any failure, from a network error to an
 * unparsable body, yields null.
 */
package com.evtelin.plugin.playtime;

import android.os.AsyncTask;

import com.c.a.Config;
import com.c.a.util.JsonUtils;
import com.c.a.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;

class ResumeTask extends AsyncTask<Void, Void, Integer> {

  final PlayTimeReporter reporter;

  private String url = "http://api.tracking.example/resume";

  ResumeTask(PlayTimeReporter p) {
    this.reporter = p;
  }

  protected Integer request(Void...voids) {

    Integer result = null;
    long random = JsonUtils.randomLong();

    HttpClient client = new DefaultHttpClient();
    client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Android");
    List<NameValuePair> data = new ArrayList<NameValuePair>();
    data.add(new BasicNameValuePair("contentId", reporter.contentId));
    data.add(new BasicNameValuePair("random", Long.toString(random)));
    data.add(new BasicNameValuePair("userId", reporter.userId));
    url += "?" + URLEncodedUtils.format(data, "utf-8");
    Logger.logDebug("Resume: resume request " + url);
    HttpGet get = new HttpGet(url);

    try {
      HttpResponse response = client.execute(get);
      BufferedReader r = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
      // Only the first line is read. An empty body makes readLine return null, parseInt then
      // throws, and result stays null.
      String line = r.readLine();
      r.close();
      try {
        // Example: "125" yields 125, while " 125" or "12.5" throws and leaves null.
        result = Integer.parseInt(line);
      } catch (Exception e) {
        if (Config.debug) {
          e.printStackTrace();
        }
      }
    } catch (ClientProtocolException e) {
      if (Config.debug) {
        e.printStackTrace();
      }
    } catch (IOException e) {
      if (Config.debug) {
        e.printStackTrace();
      }
    } finally {
      client.getConnectionManager().shutdown();
    }
    return result;
  }

  @Override
  protected Integer doInBackground(Void... params) {
    return request(params);
  }

  @Override
  protected void onPostExecute(Integer result) {
    handleResult(result);
  }

  protected void handleResult(Integer result) {
    super.onPostExecute(result);
    if (result != null && result > 0) {
      reporter.resumeSeconds = result;
      // This runs through onPostExecute on the main thread, so the listener is called there.
      reporter.settings.getListener().onValue(result);
    }
  }

}
