/*
 * Receives the alarm broadcasts that Js2Native schedules, reads the title and message extras, and
 * posts a system notification that opens AppActivity when tapped. On Android O and later it
 * registers a notification channel before posting. Every post uses notification id 0, so a new
 * alarm replaces the notification already shown instead of adding another.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class NotificationCenter  extends BroadcastReceiver {
    public static int notificationId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {


        Log.i("NOTIFICATION ", "## vega1 onReceive");

        String title = "";
        String message = "";
        Bundle b = intent.getExtras();

        // Ignores broadcasts whose action differs from the one Js2Native puts on its alarm
        // intents.
        if(!intent.getAction().equals("vega_huluwa_notification")
                ) {
            return;
        }
        // Without extras, the title and message stay empty strings.
        if(b != null){
            title = b.getString("title");
            message = b.getString("message");

            Log.i("NOTIFICATION", "local message: " + message);
        }

        shownotification(context, title, message);
    }

    public void shownotification(Context context, String title, String message){

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one tap intent
        // that opens AppActivity.
        PendingIntent intentPending = PendingIntent.getActivity(context, 0,
                new Intent(context, AppActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(intentPending);

        // Notification channels are required from API 26. Creating a channel whose id already
        // exists does not reset settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_id";
            builder.setChannelId(channelId);
            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId, "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setBypassDnd(true);

            notificationChannel.canBypassDnd();
            // VISIBILITY_SECRET keeps these notifications off the lock screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

            notificationChannel.shouldShowLights();//是否可以显示指示灯
            notificationChannel.enableLights(true); //是否显示通知指示灯
            notificationChannel.canShowBadge();//是否可显示角标

            notificationChannel.enableVibration(true);//是否运行震动
            notificationChannel.getAudioAttributes();//获取系统通知响铃声音的配置
            notificationChannel.getGroup();//获取通知渠道组

            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = builder.build();
        // Assigning the field replaces all default flags with sound only; on O and later the
        // channel's settings govern sound instead.
        notification.defaults = Notification.DEFAULT_SOUND;

        // The fixed id 0 makes each new notification overwrite the previous one.
        notificationManager.notify(0, notification);
    }
}
