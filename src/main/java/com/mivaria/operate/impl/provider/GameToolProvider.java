/*
 * Reads one asset in full as UTF-8 text and hands the caller a config. The caller gets null
 * instead when the asset is missing, unreadable or blank.
 */
package com.mivaria.operate.impl.provider;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the tool's config from the app's assets.
 */
public class GameToolProvider {
    private static final String TAG = "GameToolProvider";

    /** The config that ships with the app. */
    public static final String DEFAULT_ASSET = "operate/game_tool.json";

    public interface Callback {
        /** config is null when the app holds no (or an empty) config file. */
        void onConfigLoaded(GameToolConf config);
    }

    private final Context context;
    private final String assetName;

    public GameToolProvider(Context context, String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    /** Reads the config and hands it (or null) to cb on the calling thread. */
    public void load(Callback cb) {
        // The read runs on the calling thread before the callback.
        cb.onConfigLoaded(read());
    }

    private GameToolConf read() {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies 4096-byte chunks until read returns -1, so assets of any size are read whole.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The text is trimmed, so a file holding only spaces or newlines counts as empty and
            // yields null.
            String data = out.toString("UTF-8").trim();
            return data.isEmpty() ? null : new GameToolConf(data);
        } catch (IOException e) {
            // A missing asset also throws an IOException, so it is logged and treated like an
            // empty file.
            Log.w(TAG, "no config " + assetName + ": " + e);
            return null;
        } finally {
            // The stream is closed in finally, so it is released whether the read returned or
            // failed. A failure while closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
