package com.bradalin.pack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens a chat with a QQ number in the QQ app. */
public class QqLauncher {

    /**
     * Starts the QQ chat; when no app takes it (QQ not installed) a toast says so and nothing is
     * started.
     *
     * @return whether the chat was started
     */
    public static boolean launch(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + Uri.encode(number)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtil.show(context, context.getString(ResourceUtil.getStringId("wd_qq_not_installed", context)));
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
