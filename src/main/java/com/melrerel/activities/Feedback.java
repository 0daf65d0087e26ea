/*
 * Shows a feedback web page in a WebView and decides where each link it opens goes. The page
 * address is the feedback URL with the app ID and device key added as query parameters. Store
 * links are handed to the system, one exact close URL finishes the activity, and all other links
 * stay in the view. When a page finishes the progress bar is hidden, and a load error that is not
 * a store link swaps the page for the error layout. A logo is fetched on a background thread and
 * set on the UI thread.
 */
package com.melrerel.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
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

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

@SuppressLint("SetJavaScriptEnabled")
public class Feedback extends MelrerelBaseActivity
{
	/**
	 * Matched as a prefix, so every URL with this scheme goes to the system instead of loading in
	 * the WebView.
	 */
	protected static final String MARKET_URL = "market://";
	/**
	 * Matched exactly with compareTo, so the same URL with a query or a trailing slash is treated
	 * as an ordinary link.
	 */
	protected static final String CLOSE_WINDOW_URL = "melrerel://closeWindow";
	WebView webView;
	ProgressBar progressBar;
	RelativeLayout errorMessage;
	ImageView poweredImage;
	

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView further down, because Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(MelrerelManager.getResourceId("feedback_layout"), null);

		webView = (WebView) layout.findViewById(MelrerelManager.getResourceId("feedback_webview")); 
		progressBar = (ProgressBar) layout.findViewById(MelrerelManager.getResourceId("feedback_progress_bar"));
		errorMessage = (RelativeLayout) layout.findViewById(MelrerelManager.getResourceId("feedback_error_message"));
		 
		// set the Powered Image View
		int getId = layout.getResources().getIdentifier("melrerel_logo", "id", getPackageName());
		Utils.Debug("getIdentifier = "+ getId);
		
		poweredImage = (ImageView)layout.findViewById(getId);
		
		//Loading the logo in the background from a URL string, shown on the UI thread
		new DownloadImageTask(poweredImage).execute("http://media.example/media/4f59350b/kohana/img/feedback/default/powered_by_93.png");
	
		
		// Without the WebView, setContentView is never reached and the activity has no content.
		if (webView !=null)
		{
			webView.getSettings().setJavaScriptEnabled(true);
			Long appId = MelrerelManager.getAppId();
			String deviceKey = MelrerelManager.getDeviceID();
			String feedBackUrl = MelrerelManager.getFeedbackUrl();
			webView.loadUrl(feedBackUrl+"?appID="+appId+"&key="+deviceKey);
			setContentView(layout);
			webView.setWebViewClient(new WebViewClient()
			{
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					// Returning true tells the WebView this code has handled the URL, which is the
					// case for store links and the close URL.
					boolean bReturn = true;

					if (url.startsWith(Feedback.MARKET_URL))
					{
						loadMarketUrl(url);
					}
					else if (url.compareTo(Feedback.CLOSE_WINDOW_URL) == 0)
					{
						close(null);
					}
					else
					{
						// open URL in current WebView
						bReturn = false;
						view.loadUrl(url);
					}
					return bReturn;
				}

				private void loadMarketUrl(String url)
				{
					try
					{
						// If no activity can handle the URI, the exception is logged and the
						// current page stays.
						startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse(url)) );
					}
					catch (Exception e)
					{
						Utils.DebugException(e);
					}
				}

				@Override
				public void onPageFinished(WebView view, String url)
				{
					super.onPageFinished(view, url);
					if (progressBar !=null)
					{
						progressBar.setVisibility(View.GONE);
					}
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description,	String failingUrl)
				{
					// Store links are passed out in shouldOverrideUrlLoading, so a failure on one
					// of them does not replace the page with the error layout.
					if( !failingUrl.startsWith("market://") ){
						Utils.Debug("Feedback error, error code:"+errorCode);
						super.onReceivedError(view, errorCode, description, failingUrl);
						showErrorMessage();
					}
				}
			});
		}
	}
	 
	 /**
	  * Does both the network read and the view update on the calling thread. The whole response is
	  * read into a growable buffer that starts at 50 bytes, then decoded. It returns true only if
	  * every step succeeds. The finally block closes the stream and disconnects on every path.
	  */
	 public boolean loadImageFromURL(String fileUrl, ImageView iv) {
	     
		    HttpURLConnection conn = null;
		    InputStream is = null;
		    try {
		        URL myFileUrl = new URL (fileUrl);
		        conn = (HttpURLConnection) myFileUrl.openConnection();
		        conn.setDoInput(true);
		        conn.connect();

		        is = conn.getInputStream();
		        BufferedInputStream bis = new BufferedInputStream(is);
		        ByteArrayBuffer baf = new ByteArrayBuffer(50);

		        int current = 0;
		        if(is==null){Utils.Debug("is = NULL");}
		        
		        // read returns -1 at end of stream; each byte before that is appended.
		        while ((current = bis.read()) != -1) {
		            baf.append((byte) current);
		        }

		        // decodeByteArray returns null for bytes it cannot decode, and a null bitmap
		        // leaves the view with no image.
		        iv.setImageBitmap(BitmapFactory.decodeByteArray(baf.toByteArray(), 0,baf.toByteArray().length));
		        return true;
		    } catch (MalformedURLException e) {
		        e.printStackTrace();
		    } catch (Exception e) {
		        e.printStackTrace();
		    } finally {
		        if (is != null) {
		            try { is.close(); } catch (Exception e) { e.printStackTrace(); }
		        }
		        if (conn != null) {
		            conn.disconnect();
		        }
		    }
		    return false;
		}
	

	/**
	 * Requires all three views to have been found, since none is null-checked here.
	 */
	final void showErrorMessage()
	{
		progressBar.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorMessage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed()
	{
		// Back goes through close, so both ways out end the same way.
		close(null);
	}

	/**
	 * The View parameter is not read; it gives the method the signature an XML onClick handler
	 * needs.
	 */
	public void close(View view)
	{
		finish();
	}

	/**
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread, so only the view
	 * update touches the UI.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	    ImageView bmImage;

	    public DownloadImageTask(ImageView bmImage) {
	        this.bmImage = bmImage;
	    }

	    /**
	     * Only the first URL is used, and any failure yields a null bitmap.
	     */
	    protected Bitmap doInBackground(String... urls) {
	        String urldisplay = urls[0];
	        Bitmap mIcon11 = null;
	        InputStream in = null;
	        try {
	            in = new URL(urldisplay).openStream();
	            mIcon11 = BitmapFactory.decodeStream(in);
	        } catch (Exception e) {
	            Utils.Debug(e.getMessage());
	            
	        } finally {
	            if (in != null) {
	                try { in.close(); } catch (Exception e) { Utils.Debug(e.getMessage()); }
	            }
	        }
	        return mIcon11;
	    }

	    protected void onPostExecute(Bitmap result) {
	        // A null result clears the image instead of failing.
	        bmImage.setImageBitmap(result);
	    }
	}
}
