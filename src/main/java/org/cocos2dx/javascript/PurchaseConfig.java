/*
 * Holds payment settings as static fields, shared process-wide. The final fields are fixed keys
 * and ids. The rest are mutable per-order values such as product, role, price, bill number and
 * notify URL, which any code can overwrite, so they hold only the most recent write.
 */
package org.cocos2dx.javascript;

public class PurchaseConfig {

    /**
     * The three payment channel kinds.
     */
    public enum ChannelType{
        CHANNEL_ANDROID_ALIPAY,
        CHANNEL_ANDROID_WECHAT,
        CHANNEL_ANDROID_IAPPPAY
    }


    public static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCOZDZuZYN8ZpwGP2uE9dpODzfaKSTOtKDQaHFxf4xyExnTe0+D/8vyZuac4oFAg9iHW84nki/kyk/GbLEnW/sbfJxblRLmH0Ji+rItyYm/4VU6vlqqyL97fVJS/iRM9vBq94ysJpZQHABFkQycdK5GfUc2Wesj+758Ud5bOFwxFwIDAQAB";

    public static final String privateKey = "YOUR_PRIVATE_KEY";

    public static final String appid = "YOUR_APP_ID";

    public static final String version = "";

    /**
     * A compile-time constant, so code that branches on it is fixed when compiled.
     */
    public static final boolean DEBUG_LOG = true;

    public static String productId = "";
    public static String zoneId = "1";
    public static String roleId = "";
    public static float price = 0.0f;
    public static String orderInfo = "";
    public static String billnoTitle = "";
    public static String notifyurl = "";
    public static String billno = "";
    /**
     * Differs from appid only in case: appid is a final constant, while this one can be
     * reassigned.
     */
    public static String appId = "";
    public static int waresid = 20;

    //渠道
    public static String CHANNELID = "vega_hlw";

    public static String WECHATAPPID = "YOUR_WECHAT_APP_ID";

}
