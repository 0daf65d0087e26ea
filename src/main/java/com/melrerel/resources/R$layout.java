/*
 * Declares named int constants for layouts, which are inlined into callers at compile time. Values
 * are distinct and rise in the order written.
 */
package com.melrerel.resources;

public final class R$layout {
    public static final int anesample=2130903077;
    /**
     * custom_push and custom_push_white take consecutive values 2130903078 and 2130903079, and the
     * melrerel_default_ layouts continue one apart up to tags_layout at 2130903090.
     */
    public static final int melrerel_default_custom_push=2130903078;
    public static final int melrerel_default_custom_push_white=2130903079;
    public static final int melrerel_default_custom_view=2130903080;
    public static final int melrerel_default_feedback_layout=2130903081;
    public static final int melrerel_default_inbox_layout=2130903082;
    public static final int melrerel_default_inbox_list_item_view=2130903083;


    public static final int melrerel_default_inbox_message=2130903084;
    public static final int melrerel_default_landing_page=2130903085;


    public static final int melrerel_default_moreapps_layout=2130903086;





    public static final int melrerel_default_ptr_header=2130903087;
    /**
     * melrerel_default_pull_to_refresh_header here, 2130903088, differs from the R$id constant of
     * the same name, 2131362095.
     */
    public static final int melrerel_default_pull_to_refresh_header=2130903088;



    public static final int melrerel_default_tag_item=2130903089;
    public static final int melrerel_default_tags_layout=2130903090;



    public static final int delete_button=2130903094;

    public static final int main=2130903117;

    public static final int popup=2130903139;
}
