/*
 * Holds four Android in-app product ID strings for hint packs, shared as public static constants.
 */
package com.ixnoren.quiz;

public class BillingConstant {
    public static final String IAP_ANDROID_HINTPACK_ID1 = "net.playzio.logoquiz.hintpack1";
    public static final String IAP_ANDROID_HINTPACK_ID2 = "net.playzio.logoquiz.hintpack2";
    public static final String IAP_ANDROID_HINTPACK_ID3 = "net.playzio.logoquiz.hintpack3";
    public static final String IAP_ANDROID_HINTPACK_ID4 = "net.playzio.logoquiz.hintpack4";

}
