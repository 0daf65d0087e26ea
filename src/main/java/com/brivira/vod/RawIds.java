/*
 * Eleven int constants with consecutive values from 0x7f050000 to 0x7f05000a in declaration order.
 * Inserting or removing a name changes the value of every later entry, and readers compiled
 * against the old numbers keep them until recompiled.
 */
package com.brivira.vod;

public final class RawIds {
	public static final int ahem_x = 0x7f050000;
	public static final int alpha = 0x7f050001;
	public static final int appoxeesound = 0x7f050002;
	public static final int appoxeesound_ = 0x7f050003;
	public static final int gtm_analytics = 0x7f050004;
	public static final int logo = 0x7f050005;
	public static final int mail = 0x7f050006;
	public static final int splash_land = 0x7f050007;
	public static final int splash_port = 0x7f050008;
	public static final int splash_port_320 = 0x7f050009;
	public static final int wav_file = 0x7f05000a;
}
