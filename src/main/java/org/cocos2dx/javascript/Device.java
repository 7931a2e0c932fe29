/*
 * Process-wide public static strings for device and package facts. They start as empty strings
 * rather than null. The getters return the current value of their field.
 */
package org.cocos2dx.javascript;

/**
 * Device and package facts, filled by the channel SDK's init (HoolaiSDK.initDeviceInfo).
 */
public class Device {
    public static String deviceId = "";
    public static String packageId = "";
    public static String mac = "";
    public static String resolution = "";
    public static String carrierName = "";
    public static String imei = "";
    public static String imsi = "";
    public static String needDevide = "";
    public static String locale = "";
    public static String releaseAreaType = "";
    public static String envUrlIndex = "";

    public static String getLocale() {
        return locale;
    }

    public static String getReleaseAreaType() {
        return releaseAreaType;
    }

    public static String getUrlIndex() {
        return envUrlIndex;
    }
}
