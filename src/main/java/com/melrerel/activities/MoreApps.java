/*
 * Loads the more-apps web page into a WebView, with JavaScript on and the app cache off. Every
 * link opens in the same view. The progress bar is hidden when a page finishes, and any load error
 * swaps the WebView for the error layout. Back and close both finish the activity.
 */
package com.melrerel.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melrerel.MelrerelManager;
import com.melrerel.utils.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class MoreApps extends MelrerelBaseActivity
{
	WebView webView ;
	ProgressBar progressBar;
	RelativeLayout errorMessage;
	ImageView poweredImage;
	
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
			
		RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(MelrerelManager.getResourceId("moreapps_layout"), null);
		
		webView = (WebView) layout.findViewById(MelrerelManager.getResourceId("moreapps_webview"));
		progressBar = (ProgressBar) layout.findViewById(MelrerelManager.getResourceId("moreapps_progress_bar"));
		errorMessage = (RelativeLayout) layout.findViewById(MelrerelManager.getResourceId("moreapps_error_message"));
				     
		// Returning here skips setContentView, so without the WebView the activity shows no
		// content.
		if(webView==null)
		{
			return;
		}
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(MelrerelManager.getMoreAppsUrl()+MelrerelManager.getAppId());
        webView.getSettings().setAppCacheEnabled(false);
        setContentView(layout);
        
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // False lets the WebView load the link itself, keeping navigation in this view.
                return false; 
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                	progressBar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	Utils.Debug("MoreApps error, error code:"+errorCode);
            	super.onReceivedError(view, errorCode, description, failingUrl);
            	// No URL scheme is excluded here, so any failing URL shows the error layout.
            	showErrorMessage();
            }
        });
	}
	/**
	 * Requires all three views to exist, as none is null-checked.
	 */
	final void showErrorMessage(){
		progressBar.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorMessage.setVisibility(View.VISIBLE);
	}
	@Override
	public void onBackPressed(){
		close(null);		
	}
	/**
	 * The View parameter fits an XML onClick handler and is not read.
	 */
	public void close(View view){
		finish();
	}
}
