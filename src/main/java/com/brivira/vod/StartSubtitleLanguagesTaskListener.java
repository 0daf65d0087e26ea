/*
 * Click handler that builds a fresh SubtitleLanguagesTask bound to the activity on every click and
 * passes it to executeTask.
 */
package com.brivira.vod;

/**
 * Runs SubtitleLanguagesTask on click.
 */
class StartSubtitleLanguagesTaskListener implements android.view.View.OnClickListener {
    final VodActivity owner;
    StartSubtitleLanguagesTaskListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onClick(android.view.View v) {
        owner.executeTask(new SubtitleLanguagesTask(owner));
    }
}
