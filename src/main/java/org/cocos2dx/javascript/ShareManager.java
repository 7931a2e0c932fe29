package org.cocos2dx.javascript;

import android.util.Log;

public class ShareManager {

    private static final String PLATFORM_WEIXIN = "weixin"; // 微信
    private static final String PLATFORM_WEIXIN_CIRCLE = "weixin_circle"; // 微信朋友圈
    private static final String PLATFORM_WEIBO = "weibo"; // 新浪微博
    private static final String PLATFORM_QQ = "qq"; // QQ
    private static final String PLATFORM_QQZONE = "qzone"; // Qzone

    /**
     * 分享文本
     *
     * @param platform
     * @param content
     */
    public static void shareText(final String platform, final String content) {

    }

    /**
     * 分享图片
     *
     * @param imagePath
     * @param platform
     */
    public static void shareImage(final String imagePath, final String platform) {
        Log.d("hlw_shareManager", "#### 设置图片路径 :" + imagePath);

    }

    /**
     * 获取assets或者res下面文件名
     *
     * @param srcPath
     * @return
     */
    private static String getFileName(String srcPath) {
        // Returns the second path segment for "assets/" or "res/" paths, so "assets/img/a.png"
        // gives "img" and "assets/a.png" gives "a.png". Any other path gives "".
        String str = "";

        if (srcPath.startsWith("assets/")) {
            str = srcPath.split("/")[1];
        } else if (srcPath.startsWith("res/")) {
            str = srcPath.split("/")[1];
        }

        return str;
    }

}
