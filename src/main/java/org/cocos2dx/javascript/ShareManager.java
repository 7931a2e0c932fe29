/*
 * Shares text or an image file through a system send intent aimed at one of three apps, chosen by
 * a platform keyword. Both public methods build an ACTION_SEND intent and pass it to sendTo.
 * sendTo maps the keyword to a package, pins the intent to it, and starts it from the current
 * AppActivity only when that package can handle it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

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
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        sendTo(platform, intent);
    }

    /**
     * 分享图片
     *
     * @param imagePath
     * @param platform
     */
    public static void shareImage(final String imagePath, final String platform) {
        Log.d("hlw_shareManager", "#### 设置图片路径 :" + imagePath);
        // A null path, or a path that is not an existing regular file (such as a directory), ends
        // the call before any intent is built.
        if (imagePath == null || !new File(imagePath).isFile()) {
            Log.w("hlw_shareManager", "no image file at " + imagePath);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // file:// is allowed: the app targets SDK 23 (below 24).
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        sendTo(platform, intent);
    }

    /**
     * Hands the send intent to the platform's app; starts nothing when the platform is unknown
     * or its app is not installed.
     */
    private static void sendTo(String platform, Intent intent) {
        String pkg = null;
        // Both keywords in each pair map to the same package, so either one opens the same app's
        // share screen.
        if (PLATFORM_WEIXIN.equals(platform) || PLATFORM_WEIXIN_CIRCLE.equals(platform)) {
            pkg = "com.tencent.mm";
        } else if (PLATFORM_QQ.equals(platform) || PLATFORM_QQZONE.equals(platform)) {
            pkg = "com.tencent.mobileqq";
        } else if (PLATFORM_WEIBO.equals(platform)) {
            pkg = "com.sina.weibo";
        }
        Activity activity = AppActivity.getInstance();
        if (pkg == null || activity == null) {
            Log.w("hlw_shareManager", "cannot share to " + platform
                    + (pkg == null ? ": unknown platform" : ": no activity"));
            return;
        }
        intent.setPackage(pkg);
        // resolveActivity returns null when no activity in the pinned package accepts this intent.
        // Checking first avoids an ActivityNotFoundException from startActivity.
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            Log.w("hlw_shareManager", pkg + " is not installed, nothing shared to " + platform);
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * 获取assets或者res下面文件名
     *
     * @param srcPath
     * @return
     */
    private static String getFileName(String srcPath) {
        String str = "";

        // Only the second path segment is kept: "assets/img/a.png" gives "img" and "assets/a.png"
        // gives "a.png". Any other prefix leaves the result empty.
        if (srcPath.startsWith("assets/")) {
            str = srcPath.split("/")[1];
        } else if (srcPath.startsWith("res/")) {
            str = srcPath.split("/")[1];
        }

        return str;
    }

}
