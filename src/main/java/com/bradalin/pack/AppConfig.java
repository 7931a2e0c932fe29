/*
 * Holds the SDK's addresses, keys and player identity as static values that other classes read
 * through getters, with no validation and no defaults. Setters store whatever they are given, null
 * or empty included, and each reader decides what an unset value means. For example,
 * CustomerServiceLauncher skips an empty address, while PayApiRequest builds its address from
 * whatever is stored.
 */
package com.bradalin.pack;

/**
 * The library's settings, set by its caller (the game's SDK layer) before a dialog opens. Nothing
 * has a built-in address: an unset value reads as null.
 */
public class AppConfig {

    /**
     * Every field is volatile, so a value set on one thread is seen by the HTTP worker threads and
     * the main thread without locking. Two related values set one after the other are not updated
     * together.
     */
    private static volatile String baseUrl;
    private static volatile String giftBagUrl;
    private static volatile String customerServiceUrl;
    private static volatile String agreementUrl;
    private static volatile String privacyUrl;
    /**
     * The page CustomerServiceLauncher opens by default.
     */
    private static volatile String serviceKfUrl;
    /**
     * The page CustomerServiceLauncher opens instead when its ext map has type "1".
     */
    private static volatile String serviceKfHomepageUrl;
    private static volatile String serviceNumber;
    private static volatile String appKey;
    private static volatile String pid;
    private static volatile String gid;
    private static volatile String accessToken;
    private static volatile String uname;
    private static volatile String roleId;
    private static volatile String serverId;
    /**
     * Read at send time by PayApiRequest.getUrl on the HTTP worker thread, so a change also
     * reaches requests already queued but not yet sent.
     */
    private static volatile String payApiUrl;

    /** The coupon page's address (FloatCouponDialog). */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        AppConfig.baseUrl = baseUrl;
    }

    public static String getGiftBagUrl() {
        return giftBagUrl;
    }

    public static void setGiftBagUrl(String giftBagUrl) {
        AppConfig.giftBagUrl = giftBagUrl;
    }

    public static String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public static void setCustomerServiceUrl(String customerServiceUrl) {
        AppConfig.customerServiceUrl = customerServiceUrl;
    }

    public static String getAgreementUrl() {
        return agreementUrl;
    }

    public static void setAgreementUrl(String agreementUrl) {
        AppConfig.agreementUrl = agreementUrl;
    }

    public static String getPrivacyUrl() {
        return privacyUrl;
    }

    public static void setPrivacyUrl(String privacyUrl) {
        AppConfig.privacyUrl = privacyUrl;
    }

    public static String getServiceKfUrl() {
        return serviceKfUrl;
    }

    public static void setServiceKfUrl(String serviceKfUrl) {
        AppConfig.serviceKfUrl = serviceKfUrl;
    }

    public static String getServiceKfHomepageUrl() {
        return serviceKfHomepageUrl;
    }

    public static void setServiceKfHomepageUrl(String serviceKfHomepageUrl) {
        AppConfig.serviceKfHomepageUrl = serviceKfHomepageUrl;
    }

    /** The customer service QQ number. */
    public static String getServiceNumber() {
        return serviceNumber;
    }

    public static void setServiceNumber(String serviceNumber) {
        AppConfig.serviceNumber = serviceNumber;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        AppConfig.appKey = appKey;
    }

    public static String getPid() {
        return pid;
    }

    public static void setPid(String pid) {
        AppConfig.pid = pid;
    }

    public static String getGid() {
        return gid;
    }

    public static void setGid(String gid) {
        AppConfig.gid = gid;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String accessToken) {
        AppConfig.accessToken = accessToken;
    }

    public static String getUname() {
        return uname;
    }

    public static void setUname(String uname) {
        AppConfig.uname = uname;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static void setRoleId(String roleId) {
        AppConfig.roleId = roleId;
    }

    public static String getServerId() {
        return serverId;
    }

    public static void setServerId(String serverId) {
        AppConfig.serverId = serverId;
    }

    /** The pay API's base address (for example "http://host:port"), or null when not set. */
    public static String getPayApiUrl() {
        return payApiUrl;
    }

    /**
     * The request path, such as "/order/create", is appended with no separator, so a value ending
     * in a slash gives a double slash. An unset value makes the address begin with "null", which
     * URL rejects, and the request then ends in onError.
     */
    public static void setPayApiUrl(String payApiUrl) {
        AppConfig.payApiUrl = payApiUrl;
    }
}
