/*
 * On confirmation, takes the row at the activity's current subtitleIndex from the task's language
 * table. It stores that row's code and name on the activity and in shared preferences, then
 * refreshes the account dialog's label if that view is found.
 */
package com.brivira.vod;

import android.content.DialogInterface;
import android.widget.TextView;

class SubtitleDefaultConfirmListener implements DialogInterface.OnClickListener{
    final SubtitleLanguagesTask task;
    SubtitleDefaultConfirmListener(SubtitleLanguagesTask source)  {     task = source;     }

    @Override   public void onClick(DialogInterface dialog, int which) {
        task.host.logEvent(task.host.logger.logSubtitle, "Subtitle", "SubtitleLanguages - saving new Subtitles default - "+task.subtitleLanguages[task.host.subtitleIndex][1]);
        dialog.dismiss();

        // Column 0 is the language code and column 1 the display name; picking the final none row
        // stores the literal string "null" as the code.
        task.host.defaultLanguage = task.subtitleLanguages[task.host.subtitleIndex][0];
        task.host.defaultSubtitleName = task.subtitleLanguages[task.host.subtitleIndex][1];
        task.host.prefs.edit().putString("strChosenSubtitlesLanguageCode", task.host.defaultLanguage).apply();
        task.host.prefs.edit().putString("strChosenSubtitlesLanguageName", task.host.defaultSubtitleName).apply();

        task.host.currentText = (TextView) task.host.accountDialog.findViewById(ViewIds.TV_Account_SubtitlesDefault);
        if(task.host.currentText != null)
            task.host.currentText.setText(task.host.defaultSubtitleName);
    }
}
