/*
 * Reacts to connectivity changes and install referrer broadcasts for the owning activity. When the
 * network drops it pauses playback and waits for the network. When the network returns in offline
 * mode it offers once to restart online; otherwise it times reconnections. Any other action is
 * treated as a referrer broadcast and handed to analytics.
 */
package com.brivira.vod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

class NetworkChangeReceiver extends BroadcastReceiver{
	
	final VodActivity owner;
	
	NetworkChangeReceiver(VodActivity owner){
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent){
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			owner.newNetworkType = owner.getNetworkType();
			// A network type of 0 leads to waiting for the network; this is skipped when
			// connectionLost or offlineMode is already set.
			if(owner.newNetworkType == 0){
				if((!owner.connectionLost)&&(!owner.offlineMode)){
					if((owner.currentScreen == ViewIds.VG_Vod_Play)&&(owner.videoView != null)){
						owner.videoView.pause();
					}
					owner.waitForNetwork();
				}
			}else{
				if(owner.offlineMode){
					// isLive guards the restart dialog, so it is shown once while isLive stays
					// true.
					if(!owner.isLive){
						owner.isLive = true;
						owner.dialogBuilder(StringResourceIds.T_OfflineModeExit,StringResourceIds.M_OfflineModeExit).
							   setIcon(android.R.drawable.stat_sys_warning).
							   setCancelable(true).
							   setPositiveButton(StringResourceIds.Yes,new RestartClickListener2(this)).
							   setNegativeButton(StringResourceIds.No,null).
							   show();
					}
				}else{
					if(owner.connectionState == 0){
						if(owner.initDone){
							owner.previousTime = owner.lastTime;
							owner.lastTime = System.nanoTime()/1000000L;
							// Times are in milliseconds from nanoTime. A reconnection within 10 s
							// of the previous one, say at 12000 after 5000, only raises a debug
							// toast.
							if((owner.lastTime - owner.previousTime) <= 10000L){
								owner.debugToast("Reconnected ( " + owner.lastTime + " ) - Delta too small",false);
							}
						}
					}
				}
			}
		}else{
			// Install referrer broadcast: report it and pass it on to analytics
			String strReferrer = intent.getExtras().getString("referrer");
			owner.logEvent(owner.logger.logAnalytics,"Analytics","NetworkStateReceiver - strReferrer = " +  strReferrer);
			// Only a non-null referrer is tracked, but the intent reaches CampaignTrackingReceiver
			// in either case.
			if(strReferrer != null){
				owner.trackEvent("REFERRER","onReceive",strReferrer,0L);
			}
			(new CampaignTrackingReceiver()).onReceive(context,intent);
		}
	}
}
