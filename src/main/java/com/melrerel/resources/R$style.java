/*
 * Declares named int constants for styles, inlined into callers at compile time. Values are
 * distinct and ascend in written order, with the seven ptr_ constants consecutive from 2131558749
 * to 2131558755.
 */
package com.melrerel.resources;

public final class R$style {
    public static final int AppBaseTheme=2131558405;
    public static final int AppTheme=2131558406;
    public static final int NotificationText=2131558558;
    public static final int NotificationTitle=2131558559;


    public static final int Transparent=2131558672;

    public static final int ptr_arrow=2131558749;
    public static final int ptr_header=2131558750;
    public static final int ptr_headerContainer=2131558751;
    public static final int ptr_last_updated=2131558752;
    public static final int ptr_spinner=2131558753;
    public static final int ptr_text=2131558754;
    public static final int ptr_textwrapper=2131558755;
}
