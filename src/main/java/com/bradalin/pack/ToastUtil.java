package com.bradalin.pack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /** Shows a short toast; from another thread it is posted to the main thread. */
    public static void show(final Context context, final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shows a confirm dialog with the message. Its confirm button calls
     * {@link DialogListeners.ConfirmListener#onConfirm()}; with showCancel it also has a cancel
     * button that calls {@link DialogListeners.ConfirmListener#onCancel()}.
     */
    public static AlertDialog show(Activity activity, String msg, boolean showCancel,
                                   final DialogListeners.ConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(ResourceUtil.getStringId("wd_confirm", activity), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(ResourceUtil.getStringId("wd_cancel", activity), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
