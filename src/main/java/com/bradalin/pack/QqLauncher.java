/*
 * Opens a chat for the given number through an app that handles this link scheme, but only if such
 * an app is installed.
 */
package com.bradalin.pack;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a chat with a QQ number in the QQ app. */
public class QqLauncher {

    /** Starts the QQ chat; when no app takes it (QQ not installed), nothing is started. */
    public static void launch(Context context, String number) {
        // Uri.encode stops characters like & in the number from adding query parameters.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + Uri.encode(number)));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
