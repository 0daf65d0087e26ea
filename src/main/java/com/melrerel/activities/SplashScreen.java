/*
 * Shows the page given by the "link" extra in a small web banner. onCreate reads the intent
 * extras, sets up the views and sets the content. It shows the close icon only when close is 1 and
 * hides the footer and progress bar. onResume then sizes the WebView and root to the screen width
 * by 100 pixels and loads the link, or finishes when the link is empty. The WebView is made
 * visible each time a page finishes.
 */
package com.melrerel.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melrerel.MelrerelManager;
import com.melrerel.listeners.OnTaskCompleted;
import com.melrerel.utils.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class SplashScreen extends MelrerelBaseActivity implements OnTaskCompleted

{
	WebView webView = null;
	ProgressBar progressBar = null;
	ImageView closeButton = null;
	RelativeLayout splashLayout, splashLayoutFooter = null;
	
	/**
	 * These defaults hold only when the intent has no extras; close starts at 1 so the icon shows.
	 */
	long id = -1;
	String link = "", postDate = "";
	int timeout = -1, location = -1, close = 1;
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Utils.Debug("SplashScreen onCreate");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		splashLayout = (RelativeLayout) getLayoutInflater().inflate(MelrerelManager.getResourceId("inbox_message"), null);
   		if (splashLayout != null)
   		{   			
   			Bundle extras = getIntent().getExtras();
   			if (extras != null)
   			{
   				// If extras exist but a key is missing, getLong and getInt return 0 and getString
   				// returns null. A missing "close" therefore hides the icon.
   				id = extras.getLong("id");
   				link = extras.getString("link");
   				postDate = extras.getString("postDate");
   				timeout = extras.getInt("timeout");
   				location = extras.getInt("location");
   				close = extras.getInt("close");
   			}
			
			webView = (WebView) splashLayout.findViewById(MelrerelManager.getResourceId("inbox_message_webview"));
			// Together these lay the page out at its own width and zoom out to fit the view.
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			progressBar = (ProgressBar) splashLayout.findViewById(MelrerelManager.getResourceId("inbox_message_progress_bar"));
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}

			closeButton = (ImageView) splashLayout.findViewById(MelrerelManager.getResourceId("inbox_message_close_icon"));
			if (closeButton != null) {
                // Only exactly 1 shows the icon; INVISIBLE hides it but keeps its space in the
                // layout.
                if(close == 1)
                    closeButton.setVisibility(View.VISIBLE);
                else
                    closeButton.setVisibility(View.INVISIBLE);
			}

			splashLayoutFooter = (RelativeLayout) splashLayout.findViewById(MelrerelManager.getResourceId("inbox_message_footer"));
			if (splashLayoutFooter != null){
				splashLayoutFooter.setVisibility(View.INVISIBLE);
			}

			webView.getSettings().setJavaScriptEnabled(true);

			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false; 
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
                    // Shown once a page finishes, so a half-loaded page is not displayed first.
                    webView.setVisibility( View.VISIBLE );
					Utils.Debug("SplashScreen onPageFinished");					
				}
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					Utils.Debug("SplashScreen onReceivedError");
					// On error only the progress bar is hidden; the WebView stays as it is.
					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);
					}
				}
			});

			setContentView( splashLayout );			
			
   		}
	}
	
	/**
	 * Runs each time the activity returns to the foreground, so the link is reloaded every time.
	 * On a 1080-pixel-wide screen the WebView and root both become 1080 by 100 pixels.
	 */
	public void onResume() {
		
		super.onResume();
		
		// An empty link leaves nothing to show, so the activity finishes instead.
		if (!link.equalsIgnoreCase("")) {
			int width =  getWindowManager().getDefaultDisplay().getWidth();

			webView.setLayoutParams(new RelativeLayout.LayoutParams(width,100));
			webView.postInvalidate();
			
			// FrameLayout params are used because the root is placed in the window's content
			// frame.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, 100);
			
			splashLayout.setLayoutParams(params);
			splashLayout.postInvalidate();
			
			webView.loadUrl(link); // Start to load the webView with the URL value
			
		}
		else {
			finish();
		}
	}

	/**
	 * Required by OnTaskCompleted; nothing happens when it is called.
	 */
	@Override
	public void onTaskCompleted() {
	
		
	}
	
	/**
	 * The View parameter fits an XML onClick handler and is not read.
	 */
	public void close(View view){
		finish();
	}

}
