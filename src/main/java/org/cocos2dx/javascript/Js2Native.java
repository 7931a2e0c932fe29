/*
 * Static entry points that the script side calls into the Android app. One saves an image from the
 * app's files into the device photo gallery. Two schedule and cancel delayed alarm broadcasts,
 * which NotificationCenter turns into notifications. The rest pass flags to or from the
 * AppActivity singleton. Shared state is AppActivity.getInstance() plus the static AlarmManager,
 * which only scheduling assigns.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.kwai.monitor.R;

import java.io.File;

public class Js2Native{


    /**
     * Only scheduleLocalNotifications sets this field, so a cancel made before any schedule in the
     * current process takes the failure branch and cancels nothing.
     */
    private static AlarmManager oAlarmManager;

    private static int notificationCount = 0;

    public static void onSaveUserInfoToAlbums(String fileName) {
        // If the metadata lookup throws, this empty value stays and the path gets an empty middle
        // segment.
        String packageIdValue = "";
        try {
            packageIdValue = AppActivity.getInstance().getPackageManager().getApplicationInfo(AppActivity.getInstance().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("package_id");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Layout is filesDir/package_id/fileName.
        String fPath = AppActivity.getInstance().getFilesDir() + File.separator + packageIdValue +File.separator + fileName;
        Log.d("onSaveUserInfoToAlbums", fPath);
        File fileObj = new File(fPath);
        if (fileObj.exists()) {
            Log.d("onSaveUserInfoToAlbums", "Account img is exists!" );
            Bitmap thumbBmp = BitmapFactory.decodeFile(fPath);
            // Inserts a decoded copy into the media store with fileName as its title, then
            // broadcasts a scan request so the media scanner indexes the original file.
            MediaStore.Images.Media.insertImage(AppActivity.getInstance().getContentResolver(), thumbBmp, fileName, null);
            Intent intent = new  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileObj));
            AppActivity.getInstance().sendBroadcast(intent);
            // The success toast is reached only on the branch where the file exists.
            ToastUtils.showTips(AppActivity.getInstance().getString(R.string.save_user_info_success), Toast.LENGTH_LONG);
        } else {
            Log.d("onSaveUserInfoToAlbums", "Account img is  not exists!");
        }
    }

    public static boolean isHaveGameDebugService(){
        return AppActivity.getInstance().isHaveGameDebugService;
    }

    public static void scheduleLocalNotifications(String timer_id, String timer, String title, String content){

        try{
            Log.i("NOTIFICATION ", "## vega1 scheduleLocalNotifications");
            long delayedTimerSeconds;
            // timer holds whole seconds as a decimal string, and a non-numeric value throws into
            // the catch below so nothing is scheduled; for example "90" gives 90, and the wake
            // time becomes now plus 90000 ms.
            delayedTimerSeconds = Integer.parseInt(timer);
            System.out.println("NOTIFICATION in scheduleLocalNotifications" + "  title =" + title + " duration =" + delayedTimerSeconds + "and message is" + content );


            AppActivity context = AppActivity.getInstance();
            // The shared manager is fetched again on every schedule call.
            oAlarmManager = (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);
            Intent intent = new Intent(context, NotificationCenter.class);
            // PendingIntent matching compares the action and target component but not the extras,
            // so cancel can rebuild a match from the same action and id without title or message.
            intent.setAction("vega_huluwa_notification");
            intent.putExtra("title",title);
            intent.putExtra("message",content);

            // The id is the request code, so scheduling again with the same id replaces that id's
            // earlier alarm, and FLAG_UPDATE_CURRENT gives it the new title and message.
            int _id = Integer.valueOf(timer_id);
            PendingIntent sender = PendingIntent.getBroadcast(context, _id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The 1000L literal keeps the multiplication in long arithmetic, so large second
            // counts do not overflow int.
            long futureInMillis = System.currentTimeMillis() + delayedTimerSeconds*1000L;
            // RTC_WAKEUP reads the wall clock and wakes the device, and set() lets the system
            // deliver the alarm inexactly.
            oAlarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, sender);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public static void cancelLocalNotifications(String timer_id){
        if(oAlarmManager != null){
            AppActivity context = AppActivity.getInstance();
            Intent intent = new Intent(context, NotificationCenter.class);
            intent.setAction("vega_huluwa_notification");
            // Unlike scheduling, a non-numeric id throws from here uncaught.
            int _id = Integer.parseInt(timer_id);
            // With flags 0 this returns the PendingIntent that matches the id and intent, and
            // cancel() removes any alarm set with a matching one.
            PendingIntent sender = PendingIntent.getBroadcast(context, _id, intent, 0);
            oAlarmManager.cancel(sender);

            Log.i("NOTIFICATION ", "## cancelLocalNotifications success");
        }
        else {
            Log.i("NOTIFICATION ", "## cancelLocalNotifications failed");
        }
    }

    /**
     * Passes the flag through unchanged, using the method name as it is spelled.
     */
    public static void setMuitiTouchEnabled(final boolean enabled){
        Log.i("setMuitiTouchEnabled ", "Js2Native setMuitiTouchEnabled " + enabled);
        AppActivity.getInstance().setMuitiTouchEnabled(enabled);
    }
}
