package com.bradalin.pack;

import android.content.Intent;

/**
 * An activity result that reached the host activity's onActivityResult, posted on the event bus
 * so that an open PayDialog can check the order after an external pay app returns.
 */
public class PayResultEvent {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public PayResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
