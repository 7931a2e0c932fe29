/*
 * Holder for the callback interfaces through which the SDK's dialogs report button taps.
 */
package com.bradalin.pack;

/** Listeners of the SDK's dialogs. */
public class DialogListeners {

    /** The two buttons of a confirm dialog. */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
