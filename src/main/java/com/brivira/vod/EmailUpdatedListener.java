/*
 * Dialog button handler that, when pressed, sets the hosting activity's pendingConfirm flag
 * through the task it was built with.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class EmailUpdatedListener implements DialogInterface.OnClickListener
{
    final UpdateUserEmailTask task;

    EmailUpdatedListener(UpdateUserEmailTask source)      {     task = source;     }

    @Override
    public void onClick(DialogInterface dialog, int which)      {     task.host.pendingConfirm = true;     }
}
