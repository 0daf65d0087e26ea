/*
 * Sends a JSON request body to the server with an HTTP PUT and parses the first line of the reply
 * as a JSON object. The constructor builds one Apache HttpClient with its connect and read
 * timeouts both set from MelrerelManager. call_V3 reuses that client, or one injected through
 * setRestClient, for every call. Before sending, call_V3 checks stored preferences for a deletion
 * flag and for the SDK key and secret. It then builds the URL from a prefix, a base and a suffix,
 * sends the request, and turns every failure into a null return.
 */
package com.melrerel.connection;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrerel.MelrerelManager;
import com.melrerel.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base that owns the shared HTTP client; subclasses inherit call_V3.
 */
public abstract class JSONServerClient {

	/**
	 * Built in the constructor and replaceable through setRestClient; call_V3 executes every
	 * request through it.
	 */
	protected HttpClient restClient = null;

	public JSONServerClient(){
		
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used. 
		HttpConnectionParams.setConnectionTimeout(httpParameters, MelrerelManager.getConnectionTimeout());
		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, MelrerelManager.getConnectionTimeout());

		restClient = new DefaultHttpClient(httpParameters);
	}

	public HttpClient getRestClient() {
		return restClient;
	}

	public void setRestClient(HttpClient restClient) {
		this.restClient = restClient;
	}

	/**
	 * Returns the parsed reply, or null when the app is flagged deleted, the keys are missing, the
	 * network is down, the reply is empty or not JSON, or any exception is caught. Because the
	 * method is synchronized, concurrent calls on one instance run one at a time.
	 */
	public synchronized JSONObject call_V3(JSONObject req) {
	
		// The flag is stored as a string and only a case-insensitive "true" counts; while it is
		// set, only requests whose actions object contains app_conf still go out.
		boolean isDeleted = MelrerelManager.getSharedPreferences().getString("deleted", "false").equalsIgnoreCase("true");
		
		if( isDeleted == true && !req.optJSONObject("actions").has("app_conf") ){
			Utils.Debug("call_V3 : App was probably deleted from Melrerel Server");
			return null;
		}
		
		SharedPreferences sp = MelrerelManager.mContext.getSharedPreferences("melrerel_pref", Context.MODE_PRIVATE);
		// Both keys default to the string "false", so a missing value and a stored "false" are
		// treated alike and abort the call.
		String mSetAppSDKKey = sp.getString("mSetAppSDKKey", "false");
		String mSetAppSecretKey = sp.getString("mSetAppSecretKey", "false");
		
		if( mSetAppSDKKey.equalsIgnoreCase("false") || mSetAppSecretKey.equalsIgnoreCase("false")){
			Utils.Error("Missing AppKey/AppSecret Pair, Check initAsync Method in your code");
			return null;	
		}
		
		HttpPut request = null;
		HttpResponse response = null;
		
		try{

			String link = "";
			// This Long is unboxed when compared with 0 below, so a null id throws inside the try,
			// lands in the general catch and yields null.
			Long appV3Id = MelrerelManager.getAppId_V3();
			String baseUrlServer = MelrerelManager.getClientApiURL();

			// No API_URL configured: fall back to the default server URL
				if( baseUrlServer.equalsIgnoreCase("")){
					
					baseUrlServer = MelrerelManager.GetUrl();	
					if( baseUrlServer.contains("http")== false ){
						Utils.Debug("No Config Properties file found, auto prefix is secured");
						baseUrlServer = "https://" + baseUrlServer ; 
					}
					String suffix = MelrerelManager.getBaseUrlSuffix();

					link = baseUrlServer + suffix;
					Utils.Debug("Network Request on a fresh install (No API_URL came from server) : " + link);
					
					try{
						// When offline, request stays null, and the null check after this branch
						// returns without sending anything.
						if(Utils.isNetworkingAvailable(MelrerelManager.getmContext()) == false){
							Utils.Error("Melrerel SDK detected that current connection is unavailable/not-connected, aborting request");
						}
						else{
							request = new HttpPut(link);
							if( request != null ){
								Utils.Debug("Melrerel SDK Created HTTPPut Request Succesfully");
							}
						}
					}
					catch(Exception e)
					{
						Utils.Error( "Error creating HttpPut request. Exception : " + e.toString());
					}
					
				}
				else{
					
					String suffix = MelrerelManager.getBaseUrlSuffix();
					String prefixSecure = MelrerelManager.getPrefixSecure();
					String prefixNonSecure = MelrerelManager.getPrefixNonSecure();
					
					// Strips the suffix so it is not doubled when it is re-appended; indexOf finds
					// the first occurrence, so base "host/v3" with suffix "/v3" becomes "host".
					if (baseUrlServer.endsWith(suffix))
						{baseUrlServer = baseUrlServer.substring(0, baseUrlServer.indexOf(suffix));}
					
					
						Utils.Log( "Network Request , APP_ID is " + appV3Id );
						if( appV3Id == 0 ){
										
							Utils.Log( "Network Request on a fresh install , APP_ID is missing" );;
							switch(appV3Id.intValue())
								{
									// these app ids always use the non-secure prefix
									case 104286:
									case 103902:
									case 104190:
									case 104293:
									case 101444:
									case 100066:
									case 1000:
									case 104906:
										link = prefixNonSecure + baseUrlServer + suffix;
										Utils.Debug( "App Used by Melrerel , link : " + link ); ;
									break;
									default:
										
										// A base that is a plain IPv4 address gets the non-secure
										// prefix; any other host gets the secure one.
										if (Utils.checkIPv4(baseUrlServer) == false)
										{
											link = prefixSecure + baseUrlServer + suffix;
											Utils.Debug( "App Used by Melrerel , link is URL : " + link ); ;
										}
										else
										{
											link = prefixNonSecure + baseUrlServer + suffix;
											Utils.Debug( "App Used by Melrerel , link is IP : " + link ); ;
										}
								}
						}
						else
						{
							Utils.Log( "Network Request on an existing install" );
							
							switch(appV3Id.intValue())
							{
								// these app ids always use the non-secure prefix
								case 104286:
								case 103902:
								case 104190:
								case 104293:
								case 101444:
								case 100066:
								case 1000:
								case 104906:
									
									link = prefixNonSecure + baseUrlServer + suffix;
									Utils.Debug( "App Used by Melrerel , link : " + link ); ;
								break;
								default:
									// Existing installs use the prefix saved under url_prefix,
									// falling back to the secure prefix when none is stored.
									link = MelrerelManager.getSharedPreferences().getString("url_prefix", prefixSecure) + baseUrlServer + suffix;	
							}
	
						}
						
						try{
							if(Utils.isNetworkingAvailable(MelrerelManager.getmContext()) == false){
								Utils.Error("Melrerel SDK detected that current connection is unavailable/not-connected, aborting request");
							}
							else{
								request = new HttpPut(link);
								if( request != null ){
									Utils.Debug("Melrerel SDK Created HTTPPut Request Succesfully");
								}
							}
						}
						catch(Exception e)
						{
							Utils.Error( "Error creating HttpPut request. Exception : " + e.toString());
						}
				}
				
			if( request != null ){
				// The SDK id travels in the X_KEY header, and the body is the request JSON encoded
				// as UTF-8 bytes.
				request.setHeader("X_KEY",MelrerelManager.getAppSDKId());
				request.setEntity(new ByteArrayEntity(req.toString().getBytes("UTF8")));
				response = restClient.execute(request);
			}
			else
			{
				Utils.Error("Error - HttpPut (Null) request, will abort call_v3() method");
				return null;
			}

			BufferedReader r = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			// Only the first line is read, so the reply must arrive on a single line to parse
			// whole.
			String payload = r.readLine();
			r.close();

			if( payload == null ){
				Utils.Error("Melrerel Server Response Empty!");
				return null;
			}
			else{
				Utils.Debug("Melrerel Server Response: " + payload);
			}

			JSONObject body = null;
			try {
				// A reply that is not valid JSON is logged and returns null rather than throwing.
				body = new JSONObject(payload);
			} catch (JSONException e) {
				Utils.Error("Melrerel couldn't create JSON from Payload, Reason : " + e.toString());
				Utils.DebugException(e);
				return null;
			}
			
			return body;
			
		}
		catch(SocketException e){
			Utils.Error("Melrerel ServerClient.call() SocketException: " +e.getMessage());
			Utils.DebugException(e);
			if( request != null){
				// Aborting the request releases the connection it holds so the shared client can
				// be used again.
				request.abort();
			}
		}
		catch(ClientProtocolException e){
			Utils.Error("Melrerel ServerClient.call() ClientProtocolException: " +e.getMessage());
			Utils.DebugException(e);
			if( request != null){
				request.abort();
			}
		}

		catch(IOException e){
			Utils.Error(" Melrerel ServerClient.call() IOException: " +e.getMessage());
			Utils.DebugException(e);
			if( request != null){
				request.abort();
			}
		}
		
		catch(Exception e){
			
			// If a response exists, its entity is drained as well as the request aborted;
			// otherwise aborting alone is enough.
			if( response != null ){
				
				Utils.Error("Melrerel ServerClient.call() General Error: " +e.toString());
				Utils.DebugException(e);

				if( request != null){
					request.abort();
				}

				try {
				
					// Reading the entity to a string consumes it so the underlying connection is
					// freed; the string itself is discarded.
					EntityUtils.toString(response.getEntity());

				} catch (ParseException e1) {
					Utils.DebugException(e1);
				} catch (Exception e2) {
					Utils.DebugException(e2);
				}
			}
			else if( request != null){
				request.abort();
			}
		}
		
		// Reached only after one of the catch blocks has handled an exception.
		return null;
	}

}
