/*
 * Gives the device id: ANDROID_ID when it is non-empty, otherwise a random UUID that is created
 * once and stored in private preferences.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device's id: ANDROID_ID, or (when the device gives none) a random id created once and kept
 * in the app's preferences.
 */
public class DeviceIdUtils {
    private static final String PREFS = "device_id";
    private static final String KEY_ID = "device_id";

    /**
     * Synchronized so that two threads that both find no stored id cannot each create and store a
     * different UUID.
     */
    public static synchronized String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // apply() updates the in-memory preferences at once and writes to disk later, so the
            // next call already reads this id.
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
