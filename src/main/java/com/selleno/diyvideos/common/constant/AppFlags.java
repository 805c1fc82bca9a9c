/*
 * Global static switches, read directly by callers, for showing ads and promoting apps.
 */
package com.selleno.diyvideos.common.constant;

public class AppFlags {
    public static boolean showAds = false;
    public static boolean promoteApps = true;
}
