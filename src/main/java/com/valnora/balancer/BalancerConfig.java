/*
 * Carries the parameters for the balancer request and the listener for resolved results, and
 * builds the query URL. buildUrl keeps only the path of the resource URL, URL-encodes it, and
 * appends the codes, the validity bounds, the token and a fixed plugin tag. isResolved tells
 * BalanceTask to pass the results to the callback instead of switching playback.
 */
package com.valnora.balancer;

import com.c.a.Config;
import com.c.a.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class BalancerConfig {
	private String originCode;
	private String zoneCode;
	private String token;

	private long notValidAfter;
	private long notValidBefore;

	private ResourcesListener callback;
	private boolean resolved = false;

	public BalancerConfig(String originCode, String zoneCode, String token, long notValidAfter,
			long notValidBefore, ResourcesListener callback, boolean resolved) {
		this.originCode = originCode;
		this.zoneCode = zoneCode;
		this.token = token;
		this.notValidAfter = notValidAfter;
		this.notValidBefore = notValidBefore;
		this.callback = callback;
		this.resolved = resolved;
	}
	
	public String getOriginCode() {
		return originCode;
	}

	public String getZoneCode() {
		return zoneCode;
	}

	public String buildUrl(String systemCode, String url) {
		String zoneCode = this.getZoneCode();
		String originCode = this.getOriginCode();
		
		URL u = null;
		try {
			u = new URL(url);
		} catch (MalformedURLException e1) {
			Logger.logDebug("Resource is not an URL");
			if(Config.debug) e1.printStackTrace();
			// BalanceTask then fails to open the empty URL with an IOException and treats it as an
			// empty reply.
			return "";
		}
		// Host, query and fragment are dropped; for example a URL whose path is "/v/clip.mp4" and
		// that carries "?x=1" gives "/v/clip.mp4", which is encoded to "%2Fv%2Fclip.mp4".
		url = u.getPath();

		try {
			url = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			if(Config.debug) e.printStackTrace();
		}

		// Only the resource path is encoded; the codes and token are appended as given.
		return "http://balancer.example/" + "?type=balance" + "&systemcode="
				+ systemCode + "&zonecode=" + zoneCode + "&origincode="
				+ originCode + "&resource=" + url + "&niceNva=" + notValidAfter
				+ "&niceNvb=" + notValidBefore + "&token=" + token
				+ "&pluginVersion=" + "3.1.7_Android";
	}

	public boolean isResolved() {
		return this.resolved;
	}

	public ResourcesListener getCallback() {
		return callback;
	}
}
