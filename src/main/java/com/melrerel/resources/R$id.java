/*
 * Declares int constants identifying views. Several names also exist in R$string, R$drawable or
 * R$layout with different values, so the class a caller qualifies the name with decides which
 * entry it gets.
 */
package com.melrerel.resources;

/**
 * View ids, listed by name, not by value: neighbouring names such as melrerel_default_aliasButton
 * and melrerel_default_delete_button lie far apart in value. Each name needs its own value, since
 * two names sharing one would refer to the same view. Like every resource constant, a value is
 * inlined into callers at compile time.
 */
public final class R$id {
    /**
     * CNNButton and YahooButton hold consecutive values 2131362027 and 2131362028, while api,
     * listed next, sits far higher at 2131362349.
     */
    public static final int CNNButton=2131362027;
    public static final int YahooButton=2131362028;
    public static final int api=2131362349;
    /**
     * melrerel_default_tagsBtn (2131362103), aliasButton (2131362104) and attributesBtn
     * (2131362105) have consecutive values, though the names sit apart in this list.
     */
    public static final int melrerel_default_aliasButton=2131362104;
    public static final int melrerel_default_attributesBtn=2131362105;
    public static final int melrerel_default_delete_button=2131362072;
    public static final int melrerel_default_empty_inbox=2131362061;
    public static final int melrerel_default_feedback_error_message=2131362049;
    public static final int melrerel_default_feedback_progress_bar=2131362048;
    /**
     * The feedback values run from feedback_header at 2131362042 through feedback_title,
     * close_icon, webview, feedback_footer and progress_bar to error_message at 2131362049, so
     * prefixed and unprefixed names share one value sequence.
     */
    public static final int melrerel_default_feedback_title=2131362044;
    public static final int melrerel_default_feedback_webview=2131362046;
    /**
     * The inbox values interleave prefixed and unprefixed names: inbox_header 2131362055,
     * inbox_icon 2131362056, inbox_title 2131362057, inbox_list_frame 2131362058,
     * inbox_footer_wrapper 2131362059 and inbox_list 2131362060.
     */
    public static final int melrerel_default_inbox_list=2131362060;
    public static final int melrerel_default_inbox_list_frame=2131362058;
    public static final int melrerel_default_inbox_message_close_icon=2131362075;
    public static final int melrerel_default_inbox_message_date=2131362070;
    public static final int melrerel_default_inbox_message_description=2131362071;
    public static final int melrerel_default_inbox_message_error_message=2131362077;
    /**
     * melrerel_default_inbox_message_footer (2131362079) and inbox_message_footer (2131362074)
     * further down are separate constants with separate values, so a caller must pick the one
     * matching the view it wants.
     */
    public static final int melrerel_default_inbox_message_footer=2131362079;
    public static final int melrerel_default_inbox_message_layout=2131362068;
    public static final int melrerel_default_inbox_message_progress_bar=2131362076;
    public static final int melrerel_default_inbox_message_title=2131362069;
    public static final int melrerel_default_inbox_message_webview=2131362073;
    public static final int melrerel_default_inbox_title=2131362057;
    public static final int melrerel_default_landing_page_close_icon=2131362081;
    public static final int melrerel_default_landing_page_webview=2131362080;
    public static final int melrerel_default_moreapps_error_message=2131362088;
    public static final int melrerel_default_moreapps_progress_bar=2131362087;
    public static final int melrerel_default_moreapps_title=2131362084;
    public static final int melrerel_default_moreapps_webview=2131362085;
    /**
     * Two sets of pull-to-refresh ids coexist. The ptr_id_ set runs from 2131362089 to 2131362094,
     * with ptr_id_textwrapper at 2131362092 in between, and the pull_to_refresh_ set continues
     * from 2131362095 to 2131362099.
     */
    public static final int melrerel_default_ptr_id_header=2131362089;
    public static final int melrerel_default_ptr_id_image=2131362090;
    public static final int melrerel_default_ptr_id_last_updated=2131362094;
    public static final int melrerel_default_ptr_id_spinner=2131362091;
    public static final int melrerel_default_ptr_id_text=2131362093;
    public static final int melrerel_default_pull_to_refresh_header=2131362095;
    public static final int melrerel_default_pull_to_refresh_image=2131362097;
    public static final int melrerel_default_pull_to_refresh_progress=2131362096;
    public static final int melrerel_default_pull_to_refresh_text=2131362098;
    public static final int melrerel_default_pull_to_refresh_updated_at=2131362099;
    /**
     * Each _white push id is its plain counterpart plus six, for example push_icon 2131362032 and
     * push_icon_white 2131362038, because both sets list layout, image, icon, subject, message and
     * hour in the same value order. Each is still its own constant.
     */
    public static final int melrerel_default_push_hour=2131362035;
    public static final int melrerel_default_push_hour_white=2131362041;
    public static final int melrerel_default_push_icon=2131362032;
    public static final int melrerel_default_push_icon_white=2131362038;
    public static final int melrerel_default_push_image=2131362031;
    public static final int melrerel_default_push_image_white=2131362037;
    public static final int melrerel_default_push_layout=2131362030;
    public static final int melrerel_default_push_layout_white=2131362036;
    public static final int melrerel_default_push_message=2131362034;
    public static final int melrerel_default_push_message_white=2131362040;
    public static final int melrerel_default_push_subject=2131362033;
    public static final int melrerel_default_push_subject_white=2131362039;
    /**
     * The tag ids run from tag_item_id at 2131362100 and item_checkbox at 2131362101 to
     * tags_listview at 2131362106 and tag_progressBar at 2131362107.
     */
    public static final int melrerel_default_tag_progressBar=2131362107;
    public static final int melrerel_default_tagsBtn=2131362103;
    public static final int melrerel_default_tags_layout=2131362102;
    public static final int melrerel_default_tags_listview=2131362106;
    public static final int melrerel_logo=2131362053;
    /**
     * close_icon here is 2131362045, while R$string.close_icon is 2131493316, so qualifying the
     * name with the wrong class yields a different entry.
     */
    public static final int close_icon=2131362045;
    public static final int empty_inbox_image=2131362062;
    public static final int error_close_icon=2131362078;
    public static final int feedback_button=2131362064;
    public static final int feedback_footer=2131362047;
    public static final int feedback_header=2131362042;
    public static final int feedback_icon=2131362043;
    public static final int imageLogo=2131362029;
    public static final int inbox_buttons=2131362063;
    public static final int inbox_footer=2131362067;
    public static final int inbox_footer_wrapper=2131362059;
    public static final int inbox_header=2131362055;
    public static final int inbox_icon=2131362056;
    public static final int inbox_message_footer=2131362074;
    public static final int item_checkbox=2131362101;
    public static final int more_apps_icon=2131362083;
    public static final int moreapps_button=2131362066;
    public static final int moreapps_footer=2131362086;
    public static final int moreapps_header=2131362082;
    public static final int oops_icon=2131362052;
    public static final int oops_logo=2131362050;
    /**
     * open_inbox, red_badge and red_badge_textview share the consecutive block 2131362282 to
     * 2131362284, far from the other ids here.
     */
    public static final int open_inbox=2131362282;
    public static final int powered_by=2131362054;
    public static final int ptr_id_textwrapper=2131362092;
    public static final int red_badge=2131362283;
    public static final int red_badge_textview=2131362284;
    public static final int separator=2131362065;
    public static final int tag_item_id=2131362100;
    public static final int textView1=2131362051;
}
