/*
 * Confirm button of the cancel/delete dialog. It reads vodInfo.id when tapped, not when the dialog
 * was built.
 */
package com.brivira.vod;

import android.content.DialogInterface;

/**
 * Remove video file from downloads
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DownloadButtonClickListener parent;
    DeleteConfirmListener(DownloadButtonClickListener parent) { this.parent = parent; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.owner.deleteDownload(parent.owner.vodInfo.id);
    }

}
