// Stand-in for the Cocos2d-x engine's audio focus helper (the real engine is not available here):
// asks the AudioManager for music focus and gives it back with the same listener.
package org.cocos2dx.lib;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class Cocos2dxAudioFocusManager {

    private static final String TAG = "Cocos2dxAudioFocus";

    private static final AudioManager.OnAudioFocusChangeListener sListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Focus changes are only logged here, while in Cocos2d-x this listener passes
                    // them to the engine so it can pause or resume audio.
                    Log.d(TAG, "onAudioFocusChange: " + focusChange);
                }
            };

    /** Returns true when the AudioManager granted the focus. */
    public static boolean registerAudioFocusListener(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = am.requestAudioFocus(sListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Log.d(TAG, "requestAudioFocus: " + result);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public static void unregisterAudioFocusListener(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = am.abandonAudioFocus(sListener);
        Log.d(TAG, "abandonAudioFocus: " + result);
    }
}
