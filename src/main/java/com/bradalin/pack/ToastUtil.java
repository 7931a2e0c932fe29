/*
 * Shows messages either as a short toast or as a confirm dialog whose buttons report to a
 * listener.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class ToastUtil {

    /** Shows a short toast; callers are on the main thread. */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a confirm dialog with the message. Its confirm button calls
     * {@link DialogListeners.ConfirmListener#onConfirm()}; with showCancel it also has a cancel
     * button that calls {@link DialogListeners.ConfirmListener#onCancel()}.
     */
    public static void show(Activity activity, String msg, boolean showCancel,
                            final DialogListeners.ConfirmListener listener) {
        // The dialog cannot be cancelled, so back or an outside tap cannot close it. The buttons
        // are the only way out, and each one reaches the listener. Labels are looked up by the
        // string names wd_confirm and wd_cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(ResourceUtil.getStringId("wd_confirm", activity), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs, so the listener can
                        // open another dialog while this one is already gone. The listener is
                        // called without a null check, so it must not be null.
                        dialog.dismiss();
                        listener.onConfirm();
                    }
                });
        // With showCancel false there is no cancel button, so onCancel never runs.
        if (showCancel) {
            builder.setNegativeButton(ResourceUtil.getStringId("wd_cancel", activity), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    listener.onCancel();
                }
            });
        }
        builder.create().show();
    }
}
