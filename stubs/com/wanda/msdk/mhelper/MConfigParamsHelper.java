// Stand-in for the sign-in/billing SDK's settings reader (the real SDK is not available here):
// reads the MSDK_* meta-data from the app's manifest on each call.
package com.wanda.msdk.mhelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

public class MConfigParamsHelper {

    public static final String KEY_GAME_ID = "MSDK_GAME_ID";
    public static final String KEY_CHANNEL_ID = "MSDK_CHANNEL_ID";
    public static final String KEY_CHANNEL = "MSDK_CHANNEL";
    public static final String KEY_AGREEMENT = "MSDK_AGREEMENT";
    public static final String KEY_COPYRIGHT = "MSDK_COPYRIGHT";

    private static final MConfigParamsHelper INSTANCE = new MConfigParamsHelper();

    private Context context;

    public static MConfigParamsHelper getInstance() {
        return INSTANCE;
    }

    /** Called by MSDK (attachBaseContext, init) to give the helper the app's context. */
    public void attach(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /** The game id, or 0 when it is not configured. */
    public int getGameID() {
        return getInt(KEY_GAME_ID);
    }

    /** The channel id, or 0 when it is not configured. */
    public int getChannelID() {
        return getInt(KEY_CHANNEL_ID);
    }

    /** The channel name (such as "default" or "xiaomi"), or "" when it is not configured. */
    public String getChannelName() {
        return getString(KEY_CHANNEL);
    }

    public String getAgreementData() {
        return getString(KEY_AGREEMENT);
    }

    public String getCopyRightData() {
        return getString(KEY_COPYRIGHT);
    }

    private Object get(String key) {
        if (context == null) {
            return null;
        }
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private int getInt(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** A string value; a value written as @string/... arrives as its resource id and is resolved. */
    private String getString(String key) {
        Object value = get(key);
        if (value == null) {
            return "";
        }
        if (value instanceof Integer) {
            try {
                return context.getString((Integer) value);
            } catch (Resources.NotFoundException e) {
                return value.toString();
            }
        }
        return value.toString();
    }
}
