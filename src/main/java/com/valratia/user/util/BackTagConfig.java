/*
 * Holds constants only; the private constructor prevents instances.
 */
package com.valratia.user.util;

/**
 * How the pay result page goes back, passed as "backTag": BACK_DIRECT finishes the pay flow,
 * BACK_INDIRECT opens the page that fits where the payment came from. Neither is 0, the value a
 * missing "backTag" reads as.
 */
public class BackTagConfig {
    public static final int BACK_DIRECT = 1;
    public static final int BACK_INDIRECT = 2;

    private BackTagConfig() {
    }
}
