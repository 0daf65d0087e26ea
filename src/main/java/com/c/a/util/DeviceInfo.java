/*
 * Collects a snapshot of the device into a string-to-string map: build and OS fields first, then
 * details of the active network, then Wi-Fi connection details. The constructor fills the map
 * once, in that order. The network and Wi-Fi steps add keys only when the app holds the matching
 * permission and the system returns connection data. Values come straight from platform APIs and
 * may be null where the platform reports none.
 */
package com.c.a.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class DeviceInfo extends HashMap<String, String> {

    /**
     * Each step writes its own distinct keys, so reordering the three calls does not change which
     * entries end up in the map.
     */
    public DeviceInfo(Context context) {
        super();
        addBuildInfo();
        addNetworkInfo(context);
        addWifiInfo(context);
    }

    private void addBuildInfo() {
        put("os", "ANDROID");
        put("os_sdk", String.valueOf(Build.VERSION.SDK_INT));

        String codeName = Build.VERSION.CODENAME;
        // Release builds report the codename "REL", so exactly one of os_release and os_code is
        // present: a release build gets its version string and a preview build gets its codename.
        if ("REL".equals(codeName)) {
            put("os_release", Build.VERSION.RELEASE);
        } else {
            put("os_code", codeName);
        }

        put("board", Build.BOARD);
        put("bootloader", Build.BOOTLOADER);
        put("brand", Build.BRAND);
        put("cpu_abi", Build.CPU_ABI);
        put("cpu_abi2", Build.CPU_ABI2);
        put("device", Build.DEVICE);
        put("display", Build.DISPLAY);
        put("hardware", Build.HARDWARE);
        put("host", Build.HOST);
        put("id", Build.ID);
        put("manufacturer", Build.MANUFACTURER);
        put("model", Build.MODEL);
        put("product", Build.PRODUCT);
        put("serial", Build.SERIAL);
        put("type", Build.TYPE);
    }

    private void addNetworkInfo(Context context) {
        // Without the permission, or when there is no active network (null info), no network keys
        // are added at all.
        if (hasPermission(context, "ACCESS_NETWORK_STATE")) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                put("network_extra_info", info.getExtraInfo());
                put("is_roaming", String.valueOf(info.isRoaming()));
                put("network_type", info.getTypeName());
                put("network_subtype", info.getSubtypeName());
            }
        }
    }

    private void addWifiInfo(Context context) {
        if (hasPermission(context, "ACCESS_WIFI_STATE")) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();

            if (info != null) {
                put("ip", formatIpAddress(info.getIpAddress()));
                // The speed is a number of megabits per second, so a link speed of 54 is stored as
                // "54Mbps".
                put("link_speed", info.getLinkSpeed() + "Mbps");
                put("mac", info.getMacAddress());
                put("bssid", info.getBSSID());
                put("hidden_ssid", String.valueOf(info.getHiddenSSID()));
                put("rssi", String.valueOf(info.getRssi()));
                put("ssid", info.getSSID());
            }
        }
    }

    private boolean hasPermission(Context context, String permission) {
        // The short name gets the platform prefix, e.g. "ACCESS_WIFI_STATE" becomes
        // "android.permission.ACCESS_WIFI_STATE"; the check also passes when this process itself
        // holds the permission.
        return context.checkCallingOrSelfPermission("android.permission" + "." + permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    // Formats a little-endian IPv4 address as dotted decimal
    private String formatIpAddress(int ip) {
        return new StringBuilder().
                append(ip & 0xFF).
                append(".").
                append((ip >> 8) & 0xFF).
                append(".").
                append((ip >> 16) & 0xFF).
                append(".").
                append((ip >> 24) & 0xFF).
                toString();
    }
}
