/*
 * Declares named int constants for strings, inlined into callers at compile time, so changing a
 * value needs the callers rebuilt. Values are distinct and ascend in the order written.
 */
package com.melrerel.resources;

/**
 * Values rise with gaps: action_settings 2131493304 and alias_string 2131493305 are consecutive,
 * while cnn 2131493317 jumps to date 2131493352.
 */
public final class R$string {
    public static final int action_settings=2131493304;
    public static final int alias_string=2131493305;
    public static final int melrerelSenderId=2131493307;
    public static final int melrerel_logo=2131493308;
    public static final int attributes_string=2131493309;
    public static final int checkbox_string=2131493315;
    public static final int close_icon=2131493316;
    public static final int cnn=2131493317;
    public static final int date=2131493352;
    public static final int delete=2131493354;
    public static final int feedback_icon=2131493355;
    public static final int feedback_title=2131493356;
    public static final int hello=2131493358;
    public static final int hello_world=2131493359;
    public static final int inapp_string=2131493360;
    public static final int inbox_icon=2131493361;
    public static final int inbox_title=2131493362;
    public static final int mark_as_read=2131493363;
    public static final int message_content=2131493364;
    public static final int message_title=2131493365;
    public static final int more_apps_icon=2131493366;
    public static final int more_apps_title=2131493367;
    /**
     * no_messages_yet here, 2131493378, is a different constant from R$color.no_messages_yet,
     * 2131230947, so the class chosen decides which entry a caller gets.
     */
    public static final int no_messages_yet=2131493378;
    public static final int oops_icon=2131493379;
    public static final int oops_logo=2131493380;
    public static final int oops_message=2131493381;
    public static final int open_feedback=2131493382;
    public static final int open_inbox=2131493383;
    public static final int open_more_apps=2131493384;
    public static final int optout_string=2131493385;
    public static final int pop_up_badge=2131493386;
    public static final int powered_by=2131493387;



    /**
     * ptr_last_updated also exists in R$style with value 2131558752, and the two are separate
     * constants despite the shared name.
     */
    public static final int ptr_last_updated=2131493388;
    public static final int ptr_pull_to_refresh=2131493389;
    public static final int ptr_refreshing=2131493390;
    public static final int ptr_release_to_refresh=2131493391;
    /**
     * The pull_to_refresh_ labels occupy consecutive values 2131493392 through 2131493395, right
     * after the ptr_ strings at 2131493388 to 2131493391.
     */
    public static final int pull_to_refresh_pull_label=2131493392;
    public static final int pull_to_refresh_refreshing_label=2131493393;
    public static final int pull_to_refresh_release_label=2131493394;
    public static final int pull_to_refresh_tap_label=2131493395;
    public static final int separator=2131493396;







    public static final int tags_string=2131493400;

    public static final int title_activity_main=2131493401;
    public static final int yahoo=2131493403;
}
