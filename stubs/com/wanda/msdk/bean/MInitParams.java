// Stand-in for the sign-in/billing SDK's init parameters (the real SDK is not available here).
package com.wanda.msdk.bean;

public class MInitParams {

    public int logLevel;
}
