/*
 * Declares named int constants for colors, each a static final value that a caller inlines at
 * compile time, so a changed value reaches a caller only once that caller is recompiled. Within
 * the class every value is distinct and the values rise in the order written.
 */
package com.melrerel.resources;

/**
 * The nine melrerel_default_inbox_message constants come first with consecutive values, 2131230893
 * through 2131230901. The remaining names run alphabetically from black to yellow2, and their
 * values still ascend but with gaps, such as pressed at 2131230951 and red1 at 2131230960.
 */
public final class R$color {
    public static final int melrerel_default_inbox_message_content_pressed_color=2131230893;
    public static final int melrerel_default_inbox_message_content_read_color=2131230894;
    public static final int melrerel_default_inbox_message_content_unread_color=2131230895;
    public static final int melrerel_default_inbox_message_pressed_backgound_color=2131230896;
    public static final int melrerel_default_inbox_message_pressed_color=2131230897;
    public static final int melrerel_default_inbox_message_read_backgound_color=2131230898;
    public static final int melrerel_default_inbox_message_read_color=2131230899;
    public static final int melrerel_default_inbox_message_unread_backgound_color=2131230900;
    public static final int melrerel_default_inbox_message_unread_color=2131230901;
    public static final int black=2131230906;
    public static final int buttons_background=2131230915;
    public static final int date_color=2131230926;
    public static final int delete_button_color=2131230927;
    public static final int footer_background_color=2131230932;
    public static final int grey05=2131230933;
    public static final int header_background_color=2131230934;
    public static final int inbox_background_color=2131230939;
    public static final int no_messages_yet=2131230947;
    public static final int oops_message_color=2131230948;
    public static final int orange4=2131230949;
    public static final int orange5=2131230950;
    public static final int pressed=2131230951;
    public static final int red1=2131230960;
    public static final int red2=2131230961;
    public static final int white=2131230985;
    public static final int yellow1=2131230986;
    public static final int yellow2=2131230987;
}
