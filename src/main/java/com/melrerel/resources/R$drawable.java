/*
 * Declares named int constants for drawables. Each is inlined into its callers at compile time, so
 * a changed value takes effect only in callers compiled afterward. Values are distinct and ascend
 * in the order written.
 */
package com.melrerel.resources;

/**
 * melrerel_default_icon comes first at 2130837576, and the btn_ and buttons_seperator_ names
 * follow on consecutive values up to 2130837588. Later names jump, for example from footer at
 * 2130837624 to header at 2130837642.
 */
public final class R$drawable {
    public static final int melrerel_default_icon=2130837576;
    public static final int btn_bottom_center=2130837577;
    public static final int btn_bottom_left=2130837578;
    public static final int btn_bottom_right=2130837579;
    public static final int btn_mid_center=2130837580;
    public static final int btn_mid_left=2130837581;
    public static final int btn_mid_right=2130837582;
    public static final int btn_upper_center=2130837583;
    public static final int btn_upper_left=2130837584;
    public static final int btn_upper_right=2130837585;
    public static final int buttons_seperator_down=2130837586;


    public static final int buttons_seperator_middle=2130837587;


    public static final int buttons_seperator_up=2130837588;


    public static final int footer=2130837624;
    public static final int header=2130837642;


    public static final int header_close_seprator_down=2130837643;


    public static final int header_close_seprator_middle=2130837644;


    public static final int header_close_seprator_up=2130837645;


    public static final int ic_launcher=2130837659;
    public static final int ic_pulltorefresh_arrow=2130837676;
    public static final int icn_close=2130837679;
    public static final int icn_feedback=2130837680;
    public static final int icn_inbox=2130837681;
    public static final int icn_moreapps=2130837682;
    public static final int inbox_icon=2130837683;
    public static final int logo=2130837712;
    public static final int more_apps=2130837713;
    public static final int no_connection=2130837725;
    public static final int oops=2130837726;
    public static final int ptr_pulltorefresh_arrow=2130837758;
    /**
     * red_badge here, 2130837759, differs from the red_badge in R$id, so the class, not the name
     * alone, selects the entry; the same holds for inbox_icon and logo.
     */
    public static final int red_badge=2130837759;
    public static final int shapecount=2130837777;
    public static final int thank_you=2130837799;
}
