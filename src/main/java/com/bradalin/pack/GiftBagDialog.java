/*
 * Shows a gift bag page in a WebView dialog docked at the bottom or left, with a separate close
 * area that dismisses it. createView inflates the layout and looks up the views that setupDialog
 * relies on. setupDialog sizes the window, adds and configures a WebViewContainer, and loads a URL
 * built from AppConfig values. The page can read the app key through the WDH5 JavaScript bridge,
 * and dismiss destroys the WebView whenever the dialog closes.
 */
package com.bradalin.pack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class GiftBagDialog extends BaseDialog<GiftBagDialog> {

    private RelativeLayout contentLayout;
    private LinearLayout giftBagLayout;
    private WebViewContainer webView;
    private RelativeLayout closeLayout;

    public GiftBagDialog(Context context) {
        super(context, false);
    }

    @Override
    public View createView() {
        @SuppressLint("InflateParams") View dialogRoot = LayoutInflater.from(context).inflate(ResourceUtil.getLayout("wd_gift_bag_dialog", context), null);
        closeLayout = (RelativeLayout) dialogRoot.findViewById(ResourceUtil.getId("close_rl", context));
        contentLayout = (RelativeLayout) dialogRoot.findViewById(ResourceUtil.getId("rl_content", context));
        giftBagLayout = (LinearLayout) dialogRoot.findViewById(ResourceUtil.getId("ll_gift_bag", context));
        return dialogRoot;
    }

    @Override
    public void setupDialog() {
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        final Window window = this.getWindow();
        final Display display = window.getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams lp = window.getAttributes();
        Point windowSize = new Point();
        display.getSize(windowSize);

        // Landscape takes 60% of the width and docks left. Portrait takes 60% of the height and
        // docks at the bottom, so a 1080 by 1920 portrait display gives a height of 1152. The
        // dimension that is not set keeps its existing value.
        if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (windowSize.x * 0.6);
            lp.gravity = Gravity.LEFT;
        } else {
            lp.height = (int) (windowSize.y * 0.6);
            lp.gravity = Gravity.BOTTOM;
        }

        lp.dimAmount = 0.5f;  //周围颜色的暗淡程度
        window.setAttributes(lp);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebViewContainer(context);
        contentLayout.addView(webView.getView(), params);
        // 1.对webView的缩放率进行初始化
        webView.getWebView().setInitialScale(200);
        // 2.关闭宽视口和概览模式
        webView.getWebView().getSettings().setUseWideViewPort(false);
        webView.getWebView().getSettings().setLoadWithOverviewMode(false);
        // 3.添加js交互接口类，别名 WDH5
        webView.getWebView().addJavascriptInterface(GiftBagDialog.this, "WDH5");
        // 4.启用js
        webView.getWebView().getSettings().setJavaScriptEnabled(true);
        // Only uname goes through Uri.encode, so spaces or '&' in a user name cannot split the
        // query string. pid, gid and access_token are appended as they are.
        String url = AppConfig.getGiftBagUrl() + "?pid=" + AppConfig.getPid() + "&gid=" + AppConfig.getGid() + "&client=" + "android" + "&uname=" + Uri.encode(AppConfig.getUname()) + "&access_token=" + AppConfig.getAccessToken();
        webView.loadUrl(url);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Runs on the JavaScript bridge thread and only reads AppConfig, so it needs no hop to the UI
     * thread.
     */
    @JavascriptInterface
    public String getAppKey() {

        return AppConfig.getAppKey();
    }

    /**
     * Both the close area and a touch outside end here, so the WebView is destroyed once the
     * dialog is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        webView.destroy();
    }
}
