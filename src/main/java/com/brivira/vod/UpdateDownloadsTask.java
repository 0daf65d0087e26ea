package com.brivira.vod;

import android.os.AsyncTask;

import com.brivira.library.DownloadHelper;

/**
 * After a download starts or the offline state changes: redraws the lists and the open details
 * dialog (pendingTask) with the live download progress, and runs again 5 s later while any listed
 * title is still downloading.
 */
class UpdateDownloadsTask extends AsyncTask<Void, Void, Boolean> {
	final VodActivity owner;

	UpdateDownloadsTask(VodActivity owner) {
		this.owner = owner;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean running = false;
		for (VodListItem item : new java.util.ArrayList<VodListItem>(owner.featuredItems)) {
			int percentage = owner.prefs.getInt(item.id + VodActivity.percentageSuffix, -1);
			long downloadId = owner.prefs.getLong(item.id + "_DownloadId", 0L);
			if (percentage > -1 && percentage < 100 && downloadId > 0L) {
				percentage = DownloadHelper.getDownloadProgress(owner, downloadId);
				if (percentage > -1 && percentage < 100) running = true;
			}
		}
		return running;
	}

	@Override
	protected void onPostExecute(Boolean running) {
		if (owner.activityActive) {
			if (owner.vodAdapter != null) owner.vodAdapter.notifyDataSetChanged();
			if (owner.secondaryHolder != null) owner.secondaryHolder.notifyDataSetChanged();
			owner.pendingTask.run();
			if (running) owner.uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					owner.executeTask(new UpdateDownloadsTask(owner));
				}
			}, 5000L);
		}
	}
}
