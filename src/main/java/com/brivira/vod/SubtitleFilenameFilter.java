/*
 * Accepts only subtitle files of one video. With vodId 42, "42_subtitles_en.srt" passes, while
 * "42_subtitles.txt" and "7_subtitles.srt" do not.
 */
package com.brivira.vod;

import java.io.File;
import java.io.FilenameFilter;

class SubtitleFilenameFilter implements FilenameFilter {
    final VodActivity owner;
    final int vodId;
    SubtitleFilenameFilter(VodActivity owner, int vodId) {
        this.owner = owner;
        this.vodId = vodId;
    }
    
    @Override
    public boolean accept(File dir, String filename) {
        if (filename.endsWith(".srt")) {
            if (filename.startsWith(vodId+"_subtitles")) {
                return true;
            }
        }
        return false;
    }

}
