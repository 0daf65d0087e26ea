/*
 * Records the index of the tapped single-choice row as the activity's subtitleIndex, which the
 * confirm handler later reads.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class SubtitleChoiceListener implements DialogInterface.OnClickListener
{
    final SubtitleLanguagesTask task;
    SubtitleChoiceListener(SubtitleLanguagesTask source)  {     task = source;     }
    @Override   public void onClick(DialogInterface dialog, int which)    {   task.host.subtitleIndex = which;      }
}
