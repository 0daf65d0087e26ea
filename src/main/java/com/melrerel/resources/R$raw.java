/*
 * Declares int constants for raw files, with values ascending in written order. logo here,
 * 2131034117, differs from R$drawable.logo.
 */
package com.melrerel.resources;

public final class R$raw {
    public static final int ahem_x=2131034112;
    public static final int alpha=2131034113;
    public static final int appoxeesound=2131034114;
    public static final int appoxeesound_=2131034115;


    public static final int logo=2131034117;


    public static final int mail=2131034118;


    public static final int wav_file=2131034122;
}
