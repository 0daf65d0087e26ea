/*
 * Fetches the size of the activity's downloadUrl on a worker thread and then, on the UI thread,
 * decides whether the download can go ahead. doInBackground opens a connection, reads the
 * content-length header and turns it into whole megabytes. onPostExecute compares that size with
 * the free disk space. A size that fits opens the network dialog; a size that is too large opens a
 * not-enough-space dialog, and zero opens a failure dialog, and these last two cases also dismiss
 * the activity's progress dialog.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

class DownloadSizeTask extends AsyncTask<Integer, Void, Long> {
	/**
	 * Holds the first argument passed to execute; the size request itself takes only downloadUrl
	 * from the activity.
	 */
	int requestId;
	final VodActivity activity;

	DownloadSizeTask(VodActivity activity) {
		this.activity = activity;
	}

	/**
	 * An IOException or a missing or non-numeric length leaves the size at 0, which is then
	 * reported as a failed download.
	 */
	protected Long getFileSize(Integer... params) {
		this.requestId = params[0];
		long l = 0;
		try {
			URL url = new URL(this.activity.downloadUrl);
			URLConnection conn = url.openConnection();
			conn.connect();
			// Both divisions are integer divisions, so the result is truncated: 1,572,864 bytes
			// (1.5 MB) gives 1, and any file under 1,048,576 bytes gives 0, which
			// startDownloadIfSpace reports as a failed download.
			l = Long.parseLong(conn.getHeaderField("content-length"))
					/ 1024L / 1024L;
			this.activity.logEvent(this.activity.logger.logActivity,
					"Activity", "StartDownloadVod - lFileSizeInMB = " + l);
		} catch (IOException | NumberFormatException e) {
			this.activity.logEvent(this.activity.logger.logException,
					"Exception", "StartDownloadVod - URLConnection" + "\ne = "
							+ e);
		}
		return l;
	}

	protected void startDownloadIfSpace(Long fileSizeMb) {
		// If the activity is no longer active, nothing is shown and the progress dialog is left as
		// it is.
		if (!this.activity.activityActive) {
			return;
		}
		final long lDiskFreeMBs = this.activity.getFreeSpaceMb();
		this.activity.showToast("lFileSizeInMB = " + fileSizeMb + ", lDiskFreeMBs = " + lDiskFreeMBs,
				true);
		// 105 MB are kept free beyond the file size
		if ((fileSizeMb > 0L)&&(fileSizeMb < (lDiskFreeMBs
				- 105L))) {
			this.activity.logEvent(this.activity.logger.logDownload,
					"Download",
					"atStartDownloadVod - there is enough space for download"
							+ " - lFileSizeInMB = " + fileSizeMb
							+ ", lDiskFreeMBs = " + lDiskFreeMBs);
			this.activity.showDownloadNetworkDialog();
		} else if (fileSizeMb > 0L) {
			this.activity.logEvent(this.activity.logger.logDownload,
					"Download",
					"atStartDownloadVod - not enough space" + " - lFileSizeInMB = "
							+ fileSizeMb + ", lDiskFreeMBs = " + lDiskFreeMBs);
			// The shortfall in the message is fileSizeMb - lDiskFreeMBs + 105: a 500 MB file with
			// 450 MB free asks for 155 MB to be freed, which includes the reserve.
			this.activity.showDialog(this.activity.getString(
					StringResourceIds.T_Download_NotEnoughSpace),
					this.activity.getString(StringResourceIds.M_Download_NotEnoughSpace,
							fileSizeMb - lDiskFreeMBs
									+ 105L + " "
															+ this.activity.getString(StringResourceIds.M_Download_MBs)));
			this.activity.progressDialog.dismiss();
		} else {
			this.activity
					.logEvent(this.activity.logger.logDownload,
							"Download",
							"atStartDownloadVod - file size is zero" + " - lFileSizeInMB = "
									+ fileSizeMb + ", lDiskFreeMBs = "
									+ lDiskFreeMBs);
			this.activity.showErrorDialog(StringResourceIds.T_Download_Failed,
					StringResourceIds.M_GeneralError);
			this.activity.progressDialog.dismiss();
		}
	}
	
	/**
	 * Runs on the AsyncTask worker thread; onPostExecute then receives the result on the UI
	 * thread.
	 */
	@Override
	protected Long doInBackground(Integer... params) {
		return getFileSize(params);
	}
	
	@Override
	protected void onPostExecute(Long result) {
		startDownloadIfSpace(result);
	}
}
