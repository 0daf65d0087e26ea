/*
 * Declares a single int constant, debug, with value 2131623936.
 */
package com.melrerel.resources;

public final class R$menu {
    public static final int debug=2131623936;
}
