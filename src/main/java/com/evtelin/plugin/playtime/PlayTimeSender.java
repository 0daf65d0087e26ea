/*
 * Sends one play time report as an HTTP GET with contentId, playTime, a random value and userId as
 * query parameters. The position comes from the reporter's player, and a reading of 0 is replaced
 * by the last nonzero value. Passing -1 sends -1 instead and stops the reporter. The response is
 * ignored, and failures are printed only in debug mode.
 */
package com.evtelin.plugin.playtime;

import android.os.AsyncTask;

import com.c.a.Config;
import com.c.a.util.JsonUtils;
import com.c.a.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;

class PlayTimeSender extends AsyncTask<Integer, Void, Void> {

  final PlayTimeReporter reporter;

  private String url = "http://api.tracking.example/playTime";

  PlayTimeSender(PlayTimeReporter p) {
    this.reporter = p;
  }

  protected Void send(Integer... parameters) {

    // Example: a reading of 42000 is stored and sent, and a later reading of 0 sends 42000 again.
    int curSeconds = reporter.player.getPosition();
    if (curSeconds == 0) {
      curSeconds = reporter.lastPlayTime;
    } else {
      reporter.lastPlayTime = curSeconds;
    }
    // The -1 marker from sendComplete overrides the position and stops the periodic loop before
    // the request is sent.
    if (parameters.length > 0 && parameters[0] == -1) {
      curSeconds = -1;
      Logger.logDebug("Resume send -1!");
      reporter.stop();
    }
    long random = JsonUtils.randomLong();
    Logger.logDebug("Resume req curSeconds: " + curSeconds);
    HttpClient client = new DefaultHttpClient();
    client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Android");
    List<NameValuePair> data = new ArrayList<NameValuePair>();

    data.add(new BasicNameValuePair("contentId", reporter.contentId));
    data.add(new BasicNameValuePair("playTime", Integer.toString(curSeconds)));
    data.add(new BasicNameValuePair("random", Long.toString(random)));
    data.add(new BasicNameValuePair("userId", reporter.userId));

    // URLEncodedUtils form-encodes each pair and joins them with &. For example, contentId "a b"
    // becomes contentId=a+b.
    url += "?" + URLEncodedUtils.format(data, "utf-8");

    HttpGet get = new HttpGet(url);

    try {
      client.execute(get);
      Logger.logDebug("Resume: Playtime Request " + url);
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
    return null;
  }

  @Override
  protected Void doInBackground(Integer... params) {
    return send(params);
  }

}
