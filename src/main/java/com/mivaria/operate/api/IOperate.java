/*
 * Contract for a tool that is started on an activity and reports an integer result code to a
 * callback supplied by the caller.
 */
package com.mivaria.operate.api;

import android.app.Activity;

/**
 * The operate tool as a library user sees it.
 */
public interface IOperate {

    /**
     * Result of {@link #start}: 0 when the config was applied, 3 when the app ships no config.
     */
    interface Callback {
        void onResult(int code);
    }

    /**
     * Starts the tool on the given activity; the result reaches cb.
     */
    void start(Activity activity, Callback cb);
}
