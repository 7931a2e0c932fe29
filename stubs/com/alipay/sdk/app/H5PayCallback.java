// Stand-in for the Alipay SDK's H5 pay callback (the real Alipay SDK is not available here).
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

/** Receives the outcome of an H5 pay that {@link PayTask#payInterceptorWithUrl} took over. */
public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
