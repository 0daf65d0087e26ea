package com.melrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrerel.activities.Feedback;
import com.melrerel.activities.Inbox;
import com.melrerel.activities.InboxMessage;
import com.melrerel.activities.MelrerelExampleActivity;
import com.melrerel.activities.MoreApps;
import com.melrerel.activities.SplashScreen;
import com.melrerel.example.APIUI;
import com.melrerel.resources.R$id;
import com.melrerel.resources.R$layout;
import com.melrerel.widgets.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The push SDK's screens, each opened as the SDK or the host opens it. */
public class MelrerelScreensTest extends MelrerelTestBase {

	/**
	 * M5: the message screen, opened from a message's notification, loads the message page once
	 * saas.melrerel.com answers, reports the push open (once, also when resumed again) and the rich
	 * open, and marks it read.
	 */
	@Test
	public void messageScreenFromNotification() throws Exception {
		long id = app.addMessage("Offer", "Half price", "http://media.example/offer");
		init();
		Bundle data = new Bundle();
		data.putString("apbcd", String.valueOf(id));
		data.putString("alert", "A message for you");
		Intent open = shadowOf(deliverToPlay(data, (int) id).contentIntent).getSavedIntent();
		ActivityController<InboxMessage> shown = Robolectric.buildActivity(InboxMessage.class, open).setup();
		InboxMessage screen = shown.get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		ShadowWebView web = shadowOf((WebView) screen.findViewById(R$id.melrerel_default_inbox_message_webview));
		await(() -> "http://media.example/offer".equals(web.getLastLoadedUrl()));
		await(() -> device().reports("rich_open").size() == 1 && readInDatabase(id));
		assertEquals(id, device().reports("push_open").get(0).getLong("id"));
		assertEquals(id, device().reports("rich_open").get(0).getLong("id"));
		shown.pause().resume();
		CountDownLatch sent = new CountDownLatch(1); // runs after the reports queued before it
		AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
		assertTrue(sent.await(20, TimeUnit.SECONDS));
		assertEquals(1, device().reports("push_open").size());
	}

	/**
	 * M6: the inbox lists the messages, newest first; a pull fetches a new one; a tap opens it;
	 * a long press shows delete, which removes it from the list; its buttons open feedback and more apps.
	 */
	@Test
	public void inboxScreen() throws Exception {
		posted(app.addMessage("One", "first", "http://media.example/1"));
		posted(app.addMessage("Two", "second", "http://media.example/2"));
		init();
		Melrerel.ShowInbox();
		Inbox inbox = Robolectric.buildActivity(Inbox.class, started()).setup().get();
		PullToRefreshListView list = inbox.findViewById(R$id.melrerel_default_inbox_list);
		await(() -> rows(list) == 2);
		long third = posted(app.addMessage("Three", "third", "http://media.example/3"));
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 10, 300, 0));
		await(() -> rows(list) == 3 && !list.isRefreshing());
		List<Intent> updates = shadowOf((Application) context).getBroadcastIntents();
		assertEquals(1, updates.stream().filter(update -> "MELREREL_INBOX_UPDATE".equals(update.getAction()))
				.reduce((first, last) -> last).get().getIntExtra("numberOfMessage", 0));
		View newest = row(list, 0);
		assertEquals("Three", ((TextView) newest.findViewById(R$id.melrerel_default_inbox_message_title)).getText().toString());
		list.performItemClick(newest, 1, list.getItemIdAtPosition(1));
		Intent opened = started();
		assertEquals(InboxMessage.class.getName(), opened.getComponent().getClassName());
		assertEquals(third, opened.getLongExtra("messageId", 0));
		View second = row(list, 1);
		list.getOnItemLongClickListener().onItemLongClick(list, second, 2, list.getItemIdAtPosition(2));
		Button delete = second.findViewById(R$id.melrerel_default_delete_button);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		await(() -> rows(list) == 2);
		assertTrue(Melrerel.getMessageByID(2).isDeleted());
		inbox.findViewById(R$id.feedback_button).performClick();
		assertEquals(Feedback.class.getName(), started().getComponent().getClassName());
		inbox.findViewById(R$id.moreapps_button).performClick();
		assertEquals(MoreApps.class.getName(), started().getComponent().getClassName());
	}

	/** M7: the feedback page of this app and device, the logo from media.example, its form, and its close link. */
	@Test
	public void feedbackPage() throws Exception {
		init();
		Melrerel.ShowFeedback();
		Feedback feedback = Robolectric.buildActivity(Feedback.class, started()).setup().get();
		WebView webView = feedback.findViewById(R$id.melrerel_default_feedback_webview);
		assertEquals("http://saas.acmepush.example/AppBoxWebClient/feedback/feedback.aspx?appID=" + app.conf.getLong("id") + "&key=" + deviceId,
				shadowOf(webView).getLastLoadedUrl());
		ImageView logo = feedback.findViewById(R$id.melrerel_logo);
		await(() -> logo.getDrawable() != null);
		// The page's form posts to the page; Robolectric's WebView runs no page, so the test sends it.
		HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
		form.setDoOutput(true);
		form.getOutputStream().write("text=Works+well".getBytes(StandardCharsets.UTF_8));
		assertEquals(200, form.getResponseCode());
		assertEquals("Works well", app.feedback.get(0).getString("text"));
		assertEquals(deviceId, app.feedback.get(0).getString("key"));
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "melrerel://closeWindow");
		assertTrue(feedback.isFinishing());
	}

	/** M8: the more-apps page of this app. */
	@Test
	public void moreAppsPage() throws Exception {
		init();
		MoreApps moreApps = Robolectric.buildActivity(MoreApps.class).setup().get();
		WebView webView = moreApps.findViewById(R$id.melrerel_default_moreapps_webview);
		assertEquals("http://saas.acmepush.example/MoreApps/" + app.conf.getLong("id"), shadowOf(webView).getLastLoadedUrl());
	}

	/**
	 * M9: the host shows the interstitial of a location: SplashScreen shows its link with the close
	 * icon that it asks for; without a link it closes.
	 */
	@Test
	public void interstitial() throws Exception {
		long id = app.addInterstitial("splash", "http://media.example/splash", 5, 1);
		init();
		Melrerel.showInterstitial("splash");
		Intent show = started();
		assertEquals(id, show.getLongExtra("id", 0));
		assertEquals(5, show.getIntExtra("timeout", 0));
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, show).setup().get();
		assertEquals("http://media.example/splash", shadowOf((WebView) splash.findViewById(R$id.melrerel_default_inbox_message_webview)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, splash.findViewById(R$id.melrerel_default_inbox_message_close_icon).getVisibility());
		ActivityController<SplashScreen> empty = Robolectric.buildActivity(SplashScreen.class,
				new Intent(context, SplashScreen.class).putExtra("link", "")).setup();
		assertTrue(empty.get().isFinishing());
	}

	/**
	 * M19: the example screen opens the inbox and shows the unread count from its periodic
	 * update; the API screen's buttons set and remove the alias and add the first app tag.
	 */
	@Test
	public void exampleScreens() throws Exception {
		app.tags.add("Sub");
		app.addMessage("One", "first", "http://media.example/1");
		init();
		Intent example = new Intent(context, MelrerelExampleActivity.class).putExtra("layoutID", R$layout.main)
				.putExtra("openInbox", R$id.open_inbox).putExtra("redBadgeTextView", R$id.red_badge_textview)
				.putExtra("redBadgeImage", R$id.red_badge);
		MelrerelExampleActivity screen = Robolectric.buildActivity(MelrerelExampleActivity.class, example).setup().get();
		assertEquals(Inbox.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		TextView badge = screen.findViewById(R$id.red_badge_textview);
		await(() -> {
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
			return "1".equals(badge.getText().toString());
		});
		assertEquals(View.VISIBLE, screen.findViewById(R$id.red_badge).getVisibility());
		APIUI api = Robolectric.buildActivity(APIUI.class).setup().get();
		LinearLayout row = (LinearLayout) ((ViewGroup) api.findViewById(android.R.id.content)).getChildAt(0);
		row.getChildAt(0).performClick();
		await(() -> "".equals(device().attributes.optString("alias", null)));
		row.getChildAt(1).performClick();
		await(() -> device().tags.contains("Sub"));
		assertEquals(1, device().tags.size());
	}

	/** Message id was posted on day id of 2026, so that the list's order is the ids' order. */
	private long posted(long id) throws Exception {
		app.messages.getJSONObject((int) id - 1).put("postDate", "2026-01-0" + id + "T10:00:00");
		return id;
	}

	/** Message rows in the list, without its pull-to-refresh header. */
	private static int rows(ListView list) {
		ShadowLooper.idleMainLooper();
		return list.getCount() - list.getHeaderViewsCount();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private static boolean readInDatabase(long id) {
		return Melrerel.getMessageByID(id).isRead();
	}
}
