/*
 * Builds the customer service page's address from the settings and the caller's parameters, then
 * hands it to whichever app opens web addresses.
 */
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
     * or no app can open it, nothing is started.
     */
    public static void launch(Activity activity, Map<String, String> ext) {
        // Only the exact string "1" selects the homepage address; a null map or any other type
        // uses the KF page.
        boolean homepage = ext != null && "1".equals(ext.get("type"));
        String base = homepage ? AppConfig.getServiceKfHomepageUrl() : AppConfig.getServiceKfUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(base, ext)));
        // Checking for a handler first avoids the exception that startActivity throws when no app
        // can open the address.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /** The address with each non-null entry appended as an encoded query parameter. */
    static String buildUrl(String base, Map<String, String> ext) {
        StringBuilder url = new StringBuilder(base);
        // A base that already has a query is continued with '&'. For example, base "…/kf?a=1" with
        // ext {type=1} gives "…/kf?a=1&type=1", while a base without '?' gives "…/kf?type=1". The
        // type entry itself is appended too, and entries follow the map's iteration order.
        boolean hasQuery = base.indexOf('?') >= 0;
        if (ext != null) {
            for (Map.Entry<String, String> entry : ext.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                url.append(hasQuery ? '&' : '?');
                hasQuery = true;
                // Uri.encode escapes reserved characters in both key and value, so a value
                // containing '&' or '=' stays a single parameter.
                url.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
            }
        }
        return url.toString();
    }
}
