/*
 * Builds a screen that shows one web page. It finds its layout and views by name through the SDK's
 * resource lookup, loads the URL from the intent's "url" extra into a WebView with JavaScript on,
 * and wires the close icon to finish the activity.
 */
package com.melrerel.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrerel.MelrerelManager;

/**
 * Shows the page of a push's apx_url (extra "url") in a WebView; the close icon or back closes it.
 */
@SuppressLint("SetJavaScriptEnabled")
public class LandingPage extends MelrerelBaseActivity
{
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, because Android throws
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MelrerelManager.getResourceId("landing_page"));
		webView = (WebView) findViewById(MelrerelManager.getResourceId("landing_page_webview"));
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing each
		// link to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		findViewById(MelrerelManager.getResourceId("landing_page_close_icon")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close(v);
			}
		});
	}

	public void close(View view)
	{
		finish();
	}
}
