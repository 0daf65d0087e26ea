/*
 * Toggles the download of the current video, and only for real titles. With no download entry it
 * requests the video URL in download mode. With an entry it asks the user to confirm, and
 * DeleteConfirmListener then removes it.
 */
package com.brivira.vod;

import android.view.View;

/**
 * Add/Remove video from downloads
 * 
 */
class DownloadButtonClickListener implements View.OnClickListener {
    final VodActivity owner;
    DownloadButtonClickListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        int downloadProgress = owner.getDownloadPercentage(owner.vodInfo.id);
        if (owner.vodInfo.isRealTitle) {
            // -1 from getDownloadPercentage means no download entry exists for this id.
            if (downloadProgress == -1) { // Add to downloads
                owner.downloading = true;
                owner.isExternal = false;
                owner.progressDialog.show();
                // The id is stored before the URL request, so later steps know which video to
                // save.
                owner.downloadVodId = owner.vodInfo.id;
                owner.requestVodUrl(); // Request Vod Url
            } else { // Remove from downloads
                int iMessageId = StringResourceIds.M_Download_Cancel;
                int iTitleId = StringResourceIds.T_Download_Cancel;
                // Below 100 the download is still running, so the dialog offers cancel. At 100 or
                // more (for example 100) it offers delete.
                if (downloadProgress >= 100) { // Display Delete messages
                    iTitleId = StringResourceIds.T_Download_Delete;
                    iMessageId = StringResourceIds.M_Download_Delete;
                }
                owner.dialogBuilder(iTitleId, iMessageId).setCancelable(true)
                        .setPositiveButton(StringResourceIds.Yes, new DeleteConfirmListener(this))
                        .setNegativeButton(StringResourceIds.No, null)
                        .show();
            }
        }
    }

}
