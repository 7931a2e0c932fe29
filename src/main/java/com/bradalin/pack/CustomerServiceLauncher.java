package com.bradalin.pack;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/** Opens the customer service (KF) page outside the game. */
public class CustomerServiceLauncher {

    /**
     * Opens {@link AppConfig#getServiceKfUrl()}, or {@link AppConfig#getServiceKfHomepageUrl()}
     * when ext has type "1", with ext's entries as query parameters. When the address is not set
     * or no app can open it, a toast says so and nothing is started.
     *
     * @return whether the page was opened
     */
    public static boolean launch(Activity activity, Map<String, String> ext) {
        boolean homepage = ext != null && "1".equals(ext.get("type"));
        String base = homepage ? AppConfig.getServiceKfHomepageUrl() : AppConfig.getServiceKfUrl();
        if (TextUtils.isEmpty(base)) {
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId("wd_service_unavailable", activity)));
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(base, ext)));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId("wd_service_unavailable", activity)));
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /** The address with each non-null entry appended as an encoded query parameter. */
    static String buildUrl(String base, Map<String, String> ext) {
        StringBuilder url = new StringBuilder(base);
        boolean hasQuery = base.indexOf('?') >= 0;
        boolean separated = base.endsWith("?") || base.endsWith("&");
        if (ext != null) {
            for (Map.Entry<String, String> entry : ext.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (!separated) {
                    url.append(hasQuery ? '&' : '?');
                }
                hasQuery = true;
                separated = false;
                url.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
            }
        }
        return url.toString();
    }
}
