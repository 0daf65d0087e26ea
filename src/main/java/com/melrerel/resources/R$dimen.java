/*
 * Declares the int constants activity_horizontal_margin and activity_vertical_margin, whose values
 * are consecutive.
 */
package com.melrerel.resources;

public final class R$dimen {
    public static final int activity_horizontal_margin=2131296316;
    public static final int activity_vertical_margin=2131296317;
}
