/*
 * Shows one stored inbox message's link in a WebView, reached either from a push notification or
 * from an inbox listing. onCreate reads the launch extras and the saved "melrerel_pref" settings,
 * inflates the layout, wires the web view and, for notification or inbox opens, starts an Update
 * task. onResume reports the push open once and may hand off to an activity the app configured. It
 * also registers a receiver for "MELREREL_INBOX_UPDATE" and posts a delayed fallback broadcast in
 * case none arrives. The receiver looks the message up in the local database, loads its link after
 * a reachability test, and reports and marks it read under a fair lock before clearing its
 * notification. close chooses the next screen from the configuration and the launch flags.
 */
package com.melrerel.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melrerel.MelrerelManager;
import com.melrerel.Configuration;
import com.melrerel.exceptions.MelrerelClientException;
import com.melrerel.inbox.Message;
import com.melrerel.inbox.Update;
import com.melrerel.listeners.OnTaskCompleted;
import com.melrerel.push.notificationqueue.NotificationPriorityQueue;
import com.melrerel.utils.ReachabilityTest;
import com.melrerel.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b> Melrerel Inbox Message UI Activity.</b>
 * <p>
 * Shows an inbox message in a web view. The activity is opened either
 * from a push notification or from the inbox messages listing.
 * </p>
 */

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class InboxMessage extends MelrerelBaseActivity implements OnTaskCompleted {
    /**
     * URLs with this prefix go to an ACTION_VIEW intent instead of the web view, and load errors
     * for them do not show the error view.
     */
    protected static final String MARKET_URL = "market://";
    /**
     * Filled from the local database by openInboxMessage or OpenInboxMsg; stays null until one of
     * them has run.
     */
    Message message;
    ProgressBar progressBar = null;
    RelativeLayout errorMessage = null;
    WebView webView = null;
    ImageView closeBtn = null;
    ImageView poweredImage;
    /**
     * Taken from the "messageId" extra, so it is 0 when the extra is absent; the receiver treats 0
     * as nothing to open, and markMessageAsRead rejects any value of 0 or below.
     */
    long messageId;
    /**
     * Set from the extra and forced true for inbox opens; when it is false, onResume goes straight
     * to close.
     */
    private boolean mOpenedFromNotification = false;
    /**
     * Guards reportDevicePushOpen so a single activity instance reports the open at most once.
     */
    private boolean mPushOpenReported = false;
    /**
     * When false, onCreate skips the web view setup and setContentView, and onResume neither
     * registers the receiver nor starts the fallback timer.
     */
    boolean hasMessage = false;
    /**
     * Set by the receiver; once true, onResume stops registering the receiver and the delayed
     * runnable stops sending its fallback broadcast.
     */
    protected boolean broadcastReceived = false;
    /**
     * Created lazily by CreateRichMsgLock as a fair lock, so overlapping read-marking tasks of
     * this instance take turns in arrival order.
     */
    Lock richMsgLock;
    private boolean fromInbox = false;
    /**
     * Hides the footer in onCreate and makes close simply finish instead of starting the Inbox
     * activity.
     */
    private boolean fromCustomInbox = false;
    /**
     * Set by markMessageAsRead when no database row exists for messageId.
     */
    private boolean isMessageNull = false;
    /**
     * Written from background threads in markMessageAsReadWrap; true once the row was already read
     * or the server accepted the open report.
     */
    boolean isMessageReported = false;

    /**
     * Reads the launch extras, restores settings, inflates the layout and, only when there is both
     * a web view and a message, wires the web view and sets the content view; in every other case
     * nothing is shown before onResume closes or redirects.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.Debug("InboxMessage onCreate");
        // Android only accepts window features before any content is set, which is why this comes
        // before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        MelrerelManager.setmContext(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        // With no extras, every flag stays false and messageId stays 0, so onResume takes its
        // final branch and calls close.
        if (extras != null) {
            mOpenedFromNotification = extras.getBoolean("OPENED_FROM_NOTIFICATION");
            messageId = extras.getLong("messageId");
            hasMessage = extras.getBoolean("hasMessage");
            fromInbox = extras.getBoolean("fromInbox");
            fromCustomInbox = extras.getBoolean("fromCustomInbox");
            Utils.Debug( "InboxMessage fromInbox = " + String.valueOf(fromInbox) + "" +
                    " , fromPushNotification = " + String.valueOf(mOpenedFromNotification));
            // The forced flag sends inbox opens down the message path in onResume, while fromInbox
            // itself still keeps them from reporting a push open.
            if (fromInbox) {//opened from the inbox is handled like opened from a notification
                mOpenedFromNotification = fromInbox;
            }
        }

        //Restore the Melrerel configuration from the saved shared preferences.

        SharedPreferences mSharedPreferences = getApplicationContext().getSharedPreferences("melrerel_pref", Context.MODE_PRIVATE);
        // Any of these may be null when they were never saved; they are handed to the
        // configuration unchanged.
        String mSetAppSDKKeyStr = mSharedPreferences.getString("mSetAppSDKKey", null);
        String mSetAppSecretKeyStr = mSharedPreferences.getString("mSetAppSecretKey", null);
        String mSetAppDefaultActivityClassStr = mSharedPreferences.getString("mSetAppDefaultActivityClass", null);
        MelrerelManager.isAirVersion = mSharedPreferences.getBoolean("isAirVersion", false);

        // The configuration is built on each create, but it is only installed by the check below;
        // an existing global configuration is left as it is.
        Configuration cfg = new Configuration() {
        };

        cfg.SetAppSDKKey(mSetAppSDKKeyStr);
        cfg.SetAppSecretKey(mSetAppSecretKeyStr);
        cfg.SetAppDefaultActivityClass(mSetAppDefaultActivityClassStr);

        if (!fromInbox && MelrerelManager.melrerelConfiguration == null)  { //not launched from inbox and no configuration set yet
            MelrerelManager.melrerelConfiguration = cfg;
        }

        LayoutInflater layoutInflater = getLayoutInflater();
        RelativeLayout myLayout = (RelativeLayout) layoutInflater
                .inflate(MelrerelManager.getResourceId("inbox_message"), null);

        // GONE removes the footer from the layout entirely, so it takes no space for custom inbox
        // opens.
        if(myLayout != null && fromCustomInbox){
            RelativeLayout linearLayout = (RelativeLayout) myLayout.findViewById(MelrerelManager.getResourceId("inbox_message_footer"));
            if(linearLayout!=null){
                linearLayout.setVisibility(View.GONE);
            }
        }

        if (myLayout != null) {
            Utils.Debug( "InboxMessage : infalting webview");
            webView = (WebView) myLayout.findViewById(MelrerelManager
                    .getResourceId("inbox_message_webview"));
        }
        // Everything from here to setContentView needs both the web view and a message; lacking
        // either, the inflated layout is never shown.
        if (webView != null && hasMessage) {
            Utils.Debug( "InboxMessage : webview infalted and we have a message");
            progressBar = (ProgressBar) myLayout.findViewById(MelrerelManager
                    .getResourceId("inbox_message_progress_bar"));
            errorMessage = (RelativeLayout) myLayout
                    .findViewById(MelrerelManager
                            .getResourceId("inbox_message_error_message"));
            // Message pages run with JavaScript enabled and are decoded as UTF-8 when they declare
            // no encoding.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");

            webView.setWebChromeClient(new WebChromeClient());
            // On a Back key down this steps back through the page history, or finishes once no
            // earlier page exists, and consumes the key; key ups and all other keys return false
            // and pass on.
            webView.setOnKeyListener(new OnKeyListener() {
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // This local hides the webView field and refers to the view that received the
                    // key.
                    WebView webView = (WebView) view;

                    switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN:
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    if (webView.canGoBack()) {
                                        webView.goBack();
                                    } else {
                                        finish();
                                    }
                                    return true;
                            }
                            break;
                    }
                    return false;
                }
            });

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Utils.Debug( "InboxMessage : webview shouldOverrideUrlLoading() Called with URL : "
                            + url);
                    webView.setVisibility(View.INVISIBLE);
                    boolean override = false;

                    if (url.startsWith(MARKET_URL)) {
                        loadMarketUrl(url);
                        override = true;
                    } else {
                        Utils.Debug( "InboxMessage : webview shouldOverrideUrlLoading() Loading URL : "
                                + url);
                        webView.loadUrl(url);
                    }
                    return override;
                }

                // Errors from startActivity, such as no installed app handling the market scheme,
                // are logged and dropped so the message screen stays open.
                private void loadMarketUrl(String url) {
                    try {
                        Utils.Debug( "InboxMessage : webview loadMarketUrl() Loading URL : "
                                + url);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Utils.DebugException(e);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Utils.Debug( "InboxMessage : webview onPageFinished() Called for URL : "
                            + url);
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    if (webView.getVisibility() == View.INVISIBLE)
                        webView.setVisibility(View.VISIBLE);
                    if (errorMessage.getVisibility() == View.VISIBLE)
                        errorMessage.setVisibility(View.INVISIBLE);
                    Utils.Debug("InboxMessage Finished Loading");
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    boolean overrideURL = failingUrl.startsWith(MARKET_URL);

                    if (!overrideURL) {
                        Utils.Error("InboxMessage error, error code:" + errorCode + "" +
                                "for URL : " + failingUrl + ",Description : " + description);
                        showErrorMessage();
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }
                }
            });
            // Only notification and inbox opens start this Update with the last stored message id.
            // When Utils reports parallel capability, the task goes on THREAD_POOL_EXECUTOR so it
            // can run alongside other AsyncTasks rather than waiting in the default serial queue.
            if (mOpenedFromNotification) {
                Utils.Debug( "InboxMessage : Launch message data load for push inbox messasge : "
                        + messageId);
                Update update = new Update();
                if (!Utils.checkForParallelExecutionCapability()) {
                    update.execute(MelrerelManager.getLastMessageID_V3());
                } else {
                    update.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            MelrerelManager.getLastMessageID_V3());
                }
            }

            setContentView(myLayout);
        }
    }

    /**
     * The receiver is only registered when hasMessage is set, hence the guard. unregisterReceiver
     * throws when the receiver is not registered, for example after broadcastReceived stopped
     * onResume from registering it, and the catch absorbs that.
     */
    @Override
    public void onPause() {
        super.onPause();
        Utils.Debug( "InboxMessage : onPause");
        try {
            if (hasMessage) {
                unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
            Utils.DebugException(e);
        }
    }

    /**
     * Decides what happens each time the activity comes to the front: report the push open,
     * redirect to a configured activity, wait for the inbox update broadcast, or close.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.Debug("InboxMessage onResume : Flags : mOpenedFromNotification="
                + mOpenedFromNotification + "MessageId = " + messageId);

        if (mOpenedFromNotification) {
            // Inbox opens are not reported as push opens; the flag check makes the report happen
            // once even if onResume runs again.
            if(!fromInbox && !mPushOpenReported){
                // This runs once per activity instance, on the first onResume while the flag is set.
                mPushOpenReported = true;
                reportDevicePushOpen(messageId);
            }
            // Without a message, a configured push-open activity takes over. The original extras
            // are copied after the putExtra calls, so an "OPENED_FROM_NOTIFICATION" value in the
            // launching intent overwrites the one put first.
            if (!hasMessage) {
                SharedPreferences mSharedPreferences = getApplicationContext()
                        .getSharedPreferences("melrerel_pref",
                                Context.MODE_PRIVATE);

                String mPushOpenActivityStr = mSharedPreferences.getString(
                        "mPushOpenActivity", null);
                //Launch the push open activity configured by the application, if any
                if (mPushOpenActivityStr != null) {
                    try {
                        Utils.Debug( "InboxMessage onResume starting overriden activity ");
                        Intent i = new Intent();
                        i.setClassName(this, mPushOpenActivityStr);
                        i.putExtra("OPENED_FROM_NOTIFICATION", mOpenedFromNotification);
                        i.putExtra("BOOM", true);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        Bundle extras = getIntent().getExtras();
                        if (extras != null) {
                            i.putExtras(extras);
                        }
                        // Clearing the flag makes any later onResume of this instance take the
                        // final branch and close instead of launching the activity again.
                        mOpenedFromNotification = false;
                        startActivity(i);
                        return; //skip if override activity started
                    } catch (Exception e) {
                        Utils.DebugException(e);
                    }
                }
            } else {
                if (!mOpenedFromNotification) {
                    Utils.Debug( "InboxMessage onResume ELSE OF FIRST CONDITION, Should Finish()");
                    finish();
                    return;
                }
            }

            // Reached when there is a message, when no push-open activity is configured, or when
            // starting it threw.
            Utils.Debug( "InboxMessage onResume: skipped overriden activity ");
            if (hasMessage) {
                try {
                    Utils.Debug( "InboxMessage onResume: message try to open id="
                            + messageId + " hasMessage=" + hasMessage);
                    // Registration only happens until the first broadcast arrives; after that the
                    // receiver has already done its work.
                    if (!broadcastReceived) {
                        Utils.Debug( "InboxMessage onResume: Registering broadcastReceiver");
                        registerReceiver(broadcastReceiver, new IntentFilter(
                                "MELREREL_INBOX_UPDATE"));
                    }

                    Utils.Debug( "InboxMessage onResume: Creating PostHandler");
                    // The handler posts to the main thread. If no broadcast has come by the time
                    // getAppInboxMessageTimeout milliseconds have passed, one is sent with
                    // numberOfMessage 0, so the receiver still runs and tries to open the message
                    // from local data.
                    Handler postDelayedHandler = new Handler();
                    postDelayedHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.Debug( "InboxMessage onResume: Run() Called");
                            if (!broadcastReceived) {
                                Intent intent = new Intent("MELREREL_INBOX_UPDATE");
                                intent.putExtra("numberOfMessage", 0);
                                Utils.Debug( "InboxMessage onResume: Sending Broadcast for InboxUpdate");
                                MelrerelManager.getContext().sendBroadcast(intent);
                            }
                        }
                    }, MelrerelManager.getAppInboxMessageTimeout());
                } catch (Exception e) {
                    Utils.Error( "InboxMessage onResume: Error while handling Message("
                            + messageId + "), Reason = " + e.toString());
                    Utils.DebugException(e);
                }
            }

            else {//!hasMessage
                // This point is only reached when the lookup above found no activity or starting
                // it threw, so it retries the same start; the finally block then calls close
                // whatever happened.
                try {//start the push open activity if one is defined, then close
                    Utils.Debug( "InboxMessage onResume: message not opened id="
                            + messageId + " hasMessage=" + hasMessage);
                    if (!hasMessage) {
                        SharedPreferences mSharedPreferences = getApplicationContext()
                                .getSharedPreferences("melrerel_pref",
                                        Context.MODE_PRIVATE);
                        String mPushOpenActivityStr = mSharedPreferences.getString(
                                "mPushOpenActivity", null);
                        if (mPushOpenActivityStr != null) {
                            try {
                                Utils.Debug( "InboxMessage onResume starting not opened secondary step activity ");
                                Intent i = new Intent();
                                i.setClassName(this, mPushOpenActivityStr);
                                i.putExtra("OPENED_FROM_NOTIFICATION", mOpenedFromNotification);
                                i.putExtra("BOOM", true);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                Bundle extras = getIntent().getExtras();
                                if (extras != null) {
                                    i.putExtras(extras);
                                }
                                startActivity(i);
                            } catch (Exception e) {
                                Utils.DebugException(e);
                            }
                        }
                    }

                } catch (Exception e) {
                    Utils.DebugException(e);
                } finally {
                    close(null);
                }
            }
        }
        else {
            // Neither a notification nor an inbox open, or the flag was cleared after a redirect:
            // leave through close at once.
            Utils.Debug( "InboxMessage OnResume - ELSE");
            close(null);
        }
    }

    /**
     * Creates the lock on first use; both read-marking tasks call this before locking.
     */
    final void CreateRichMsgLock() {
        if (null == richMsgLock) {
            this.richMsgLock = new ReentrantLock(true);
        }
    }

    /**
     * Returns true only when a web view exists, the row is found and not deleted, and its link is
     * non-empty. Even then the page load happens later in the reachability callback, so true means
     * a load was scheduled, not finished; false makes the receiver start another Update.
     */
    final boolean openInboxMessage() {
        boolean retVal = true;
        Utils.Debug( "InboxMessage: openning using message ID " + messageId);

        try {
            message = MelrerelManager.getHelper().getMessageDao().queryForId(messageId);

            if (webView != null) {
                // The row may not be stored yet, so the lookup repeats after sleeping on the
                // calling thread. With 3 tries and a 500 ms wait, that is at most four queries and
                // 1.5 s of sleeping.
                int i = 0;
                while (message == null && i < MelrerelManager
                        .getMessageLoadTries()) {
                    try {
                        Thread.sleep(MelrerelManager.getMessageLoadWait());
                    } catch (InterruptedException e) {
                        Utils.Debug( "openInboxMessage error: failed to sleep while waiting to isReady()");
                        Utils.DebugException(e);
                    }
                    i++;
                    Utils.Debug( "InboxMessage openInboxMessage: retry count = "
                            + i);
                    message = MelrerelManager.getHelper().getMessageDao().queryForId(messageId);
                }
                if (message != null && !message.isDeleted()) {
                    final String link = message.getLink();
                    Utils.Debug( "InboxMessage openInboxMessage: open url = "
                            + link);
                    if ((link != null) && (link.length() > 0)) {
                        // The link is loaded and read-marking starts only when the test against
                        // port 80 of the service host passes; a failed test just logs, leaving the
                        // progress bar as it was.
                        ReachabilityTest reachabilityTestTask = new ReachabilityTest(this,
							"saas.melrerel.com", 80, new ReachabilityTest.Callback() {
                    		@Override
                    		public boolean onReachabilityTestPassed() {
                    			android.util.Log.i("MelrerelSDK", "Loading Message(" + messageId + ")");
                    			webView.loadUrl(link);
                    			markMessageAsReadWrap();
                    			return true;
                    		}
        
                    		@Override
                    		public boolean onReachabilityTestFailed() {
                    			android.util.Log.e("MelrerelSDK", "Cannot Reach Melrerel Server in Order to load Message(" + messageId + ")");
                    			return false;
                    		}
						});
                    	// retVal stays true without waiting for the test's result.
                    	reachabilityTestTask.execute();

                    } else
                        retVal = false;
                } else {
                    if (message == null) {
                        Utils.Debug( "InboxMessage openInboxMessage: message "
                                + messageId + " not opened because it is null");
                        retVal = false;
                    } else {
                        Utils.Debug( "InboxMessage openInboxMessage: message "
                                + messageId
                                + " not opened because it is deleted");
                        retVal = false;
                    }
                }
            } else {
                retVal = false;
            }
        } catch (SQLException e) {
            Utils.DebugException(e);
            retVal = false;
        }

        return retVal;
    }

    /**
     * Swaps the content for the error view. It touches views, so callers off the main thread post
     * it through runOnUiThread, as OpenInboxMsg does.
     */
    protected void showErrorMessage() {
        Utils.Debug( "showErrorMessage: launched");
        errorMessage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    /**
     * Reports in the background that the push message was opened.
     *
     * @param messageId
     */
    private void reportDevicePushOpen(final long messageId) {
        // Sends the push open report on a background thread; the result is only logged and a
        // failure is not retried.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Utils.Debug("InboxMessage.reportDevicePushOpen(" + messageId + ") Executing");
                    if (MelrerelManager.getClient().reportDevicePushOpen_V3(messageId))
                        Utils.Debug("InboxMessage.reportDevicePushOpen(" + messageId + ") Success");
                    else
                        Utils.Debug("InboxMessage.reportDevicePushOpen(" + messageId + ") Failed");
                } catch (Exception e) {
                    Utils.Debug( "reportDevicePushOpen: error reporting message "
                            + messageId + ", Reason:" + e.toString());
                    Utils.DebugException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * In the background and under the fair lock, reads the row's read flag; if unread, reports the
     * open to the server and, on success, marks the row read locally. The notification is then
     * removed, including after client or JSON errors, which are caught.
     */
    final void markMessageAsReadWrap() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                Utils.Debug( "markMessageAsReadWrap doInBackground");
                try {
                    // The lock is created and taken on the worker thread, so two overlapping tasks
                    // for this message run one after the other and the second sees the read flag
                    // set by the first.
                    CreateRichMsgLock();
                    richMsgLock.lock();
                    Utils.Debug("markMessageAsReadWrap doInBackground Locking");
                    Message messageObject = null;
                    try {
                        messageObject = MelrerelManager.getHelper()
                                .getMessageDao().queryForId(messageId);
                        // A missing row counts as unreported, so the server is still told about
                        // the open.
                        if (messageObject == null) {
                            isMessageReported = false;
                        } else {
                            isMessageReported = messageObject.isRead();
                        }
                    } catch (SQLException e) {
                        // A failed query leaves messageObject null, so the message is treated as
                        // unreported.
                        if (messageObject == null) {
                            isMessageReported = false;
                        }

                    }
                    Utils.Log("markMessageAsReadWrap(Checking) isMessageReported - "
                            + isMessageReported + ",messageId:" + messageId);

                    if (!isMessageReported) {
                            // The server's answer becomes the flag; only a true answer leads to
                            // the local update.
                            isMessageReported = MelrerelManager.getClient().reportDeviceMessageActionOpen_V3(messageId);
                        if (isMessageReported) {
                            Utils.Log("markMessageAsReadWrap(Success) isMessageReported - " + isMessageReported + ",messageId:" + messageId);
                            markMessageAsRead();
                        } else {
                            Utils.Log("markMessageAsReadWrap(Failed) isMessageReported - " + isMessageReported + ",messageId:" + messageId);
                        }

                    } else {
                        Utils.Log("markMessageAsReadWrap(Already Done) isMessageReported - " + isMessageReported + ",messageId:" + messageId);
                    }

                } catch (MelrerelClientException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Unlocking in finally keeps a caught exception from leaving the lock held for
                    // the next task.
                    richMsgLock.unlock();
                    Utils.Debug("markMessageAsReadWrap doInBackground UnLocking");
                }

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification id is messageId cast to int, so ids past the int range wrap;
                // for example 4294967297 becomes 1.
                NotificationPriorityQueue.getInstance().removeMessageFromNotificationManager(notificationManager, (int) messageId);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                Utils.Debug( "markMessageAsReadWrap onPostExecute");
            }
        }.execute();
    }

    /**
     * Sets the local read flag for messageId when the row exists and is unread. Ids of 0 or below
     * are rejected, a missing row sets isMessageNull, and any exception is logged instead of
     * thrown.
     */
    final void markMessageAsRead() {

        if (messageId <= 0) {
            Utils.Debug( "InboxMessage : markMessageAsRead: invalid messageID "
                    + messageId);
        } else {
            try {
                Message mObject = MelrerelManager.getHelper().getMessageDao()
                        .queryForId(messageId);

                if (mObject != null) {
                    if (!mObject.isRead()) {
                        Utils.Debug( "InboxMessage : markMessageAsRead: Reading messageID "
                                + messageId);
                        Utils.Debug( "InboxMessage : Marking as Read -> messageID "
                                + messageId);
                        mObject.setRead(true);
                        // The change is written back through the DAO; setting the flag on the
                        // object alone would not persist it.
                        MelrerelManager.getHelper().getMessageDao().update(mObject);

                    } else {
                        Utils.Debug( "InboxMessage : markMessageAsRead: messageID "
                                + messageId + " Was Read??");
                    }
                } else {
                    Utils.Debug( "InboxMessage : markMessageAsRead: aborted for null messageID "
                            + messageId);
                    setMessageNull(true);
                }
            } catch (Exception e) {
                Utils.Debug( "InboxMessage : markMessageAsRead: problem marking message as read "
                        + messageId);
                Utils.DebugException(e);
            }
        }
    }

    /**
     * Handles each "MELREREL_INBOX_UPDATE" broadcast while registered, whether it comes from
     * elsewhere or from the delayed fallback in onResume. Without a message or with id 0 it
     * closes; otherwise it tries openInboxMessage, starts another Update if that returns false,
     * and then starts OpenInboxMsg in both cases.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Set first, so the pending fallback runnable and later onResume calls see that the
            // broadcast already arrived.
            broadcastReceived = true;
            if ((hasMessage == false) || (messageId == 0)) {
                Utils.Debug(  "InboxMessage onReceive: message not opened because id="
                                + messageId + " hasMessage=" + hasMessage);
                try {
                    close(null);
                } catch (Exception e) {
                    Utils.DebugException(e);
                }
            } else {
                if (openInboxMessage() == false) {
                    Update update;
                    try {
                        // The last stored message id tells the Update where to continue.
                        String id = MelrerelManager.getLastMessageID_V3();
                        Utils.Debug( "InboxMessage onReceive:Calling Update().execute("
                                        + id + ")");
                        update = new Update();
                        if (!Utils.checkForParallelExecutionCapability()) {
                            update.execute(id);
                        } else {
                            update.executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR, id);
                        }
                    } catch (Exception e) {
                        Utils.DebugException(e);
                    }
                }
                Utils.Debug( "InboxMessage onReceive: Calling OpenInboxMsg().execute()");
                // Runs whether or not openInboxMessage succeeded, so the link may be loaded a
                // second time, or the error view shown once the row is missing or deleted.
                new OpenInboxMsg().execute();
            }
        }
    };

    /**
     * AsyncTask that loads the stored message's link into the web view,
     * or shows the error view when the message is missing or deleted.
     */
    class OpenInboxMsg extends AsyncTask<Void, Void, Void> {

        /**
         * Written on the worker thread and read by the runnable posted to the UI thread.
         */
        String url = null;

        OpenInboxMsg() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Queries the row off the main thread, then posts the page load or the error view to the
         * UI thread, since views may only be touched there. A row with an empty link posts
         * nothing, so the screen stays as it was.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                message = MelrerelManager.getHelper().getMessageDao().queryForId(messageId);
                if (message != null && !message.isDeleted()) {
                    url = message.getLink();
                    Utils.Debug( "OpenInboxMsg: open url = " + url);
                    if (url != null && url.length() > 0) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                webView.loadUrl(url);
                            }
                        });
                    }
                } else if (message == null || message.isDeleted()) {
                    Utils.Debug("OpenInboxMsg: message " + messageId + " not opened because it is Null or Deleted");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showErrorMessage();
                        }
                    });
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Back presses that reach the activity go through close, so the next screen follows the same
     * rules as the close button, not the default finish.
     */
    @Override
    public void onBackPressed() {
        try {
            close(null);
        } catch (Exception e) {
            Utils.DebugException(e);
        }
    }

    /**
     * Picks the next screen. With NoInbox set, it opens the default class if one exists, otherwise
     * finishes. Otherwise inbox opens return to Inbox, custom inbox opens finish, and all others
     * open the default class. Only the finish branches end this activity directly; the others rely
     * on FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing instance of the
     * target in the same task.
     */
    public void close(View v) {
        if (Configuration.GetAppNoInbox()
                && Configuration.GetAppDefaultActivityClass() != null) {
            Utils.Debug("InboxMessage: closing, NoInbox is true and default no inbox class exist");
            Utils.Debug("InboxMessage: openning "
                    + Configuration.GetAppDefaultActivityClass());
            Utils.Debug("InboxMessage: Setting openedFromNotification to  "
                    + mOpenedFromNotification);
            Intent i = new Intent();
            i.setClassName(this, Configuration.GetAppDefaultActivityClass());
            i.putExtra("OPENED_FROM_NOTIFICATION", mOpenedFromNotification);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if (Configuration.GetAppNoInbox()) {
            Utils.Debug("InboxMessage close: closing, NoInbox is true, but no default no inbox class, so closing");
            finish();
        } else {
            if (fromInbox) {
                if(!fromCustomInbox) {
                    Utils.Debug("InboxMessage close: closing, Inbox was in background");
                    Intent i = new Intent(this, Inbox.class);
                    i.putExtra("OPENED_FROM_NOTIFICATION", mOpenedFromNotification);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else{
                    finish();
                }
            } else {
                Utils.Debug("InboxMessage close: closing, Inbox was not in background");
                Intent i = new Intent();
                i.setClassName(this, Configuration.GetAppDefaultActivityClass());
                i.putExtra("OPENED_FROM_NOTIFICATION", mOpenedFromNotification);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }
    }

    @Override
    public void onTaskCompleted() {
    }

    /**
     * POSTs an empty request to url, reads the whole response body as UTF-8 lines joined with "\n"
     * and parses it as a JSON object. It returns null after any request or read error, or when the
     * body is not valid JSON.
     */
    public JSONObject getJson(String url) {

        JSONObject jObj = null;
        InputStream inputStream = null;
        String result = null;
        HttpClient httpClient = null;
        try {
            httpClient = new DefaultHttpClient();
            HttpPost postRequest = new HttpPost(url);

            HttpResponse response = httpClient.execute(postRequest);
            org.apache.http.HttpEntity entity = response.getEntity();

            inputStream = entity.getContent();
            // json is UTF-8 by default
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, "utf-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            inputStream.close();
            result = sb.toString();
        } catch (Exception e) {
            // On failure the stream is closed if it was opened and the client's connection manager
            // is shut down before null is returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    Utils.DebugException(closeError);
                }
            }
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
            return jObj;
        }

        // A parse error is swallowed, so jObj stays null and the caller sees the same result as
        // for a network failure.
        try {
            jObj = new JSONObject(result);
        } catch (JSONException e) {
        }

        return jObj;
    }

    /**
     * Reports whether markMessageAsRead found no row for messageId.
     */
    protected boolean isMessageNull() {
        return isMessageNull;
    }

    protected void setMessageNull(boolean isMessageNull) {
        this.isMessageNull = isMessageNull;
    }
}
