// Stand-in for the Alipay SDK's H5 pay result (the real Alipay SDK is not available here).
package com.alipay.sdk.util;

/**
 * The outcome of an intercepted H5 pay. Result codes as Alipay documents them: 9000 paid,
 * 8000 processing, 4000 failed, 5000 repeated request, 6001 cancelled by the user, 6002 network
 * error, 6004 outcome unknown.
 */
public class H5PayResultModel {

    /**
     * Unlike Alipay's model, no return URL is kept.
     */
    private final String resultCode;

    public H5PayResultModel(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }
}
