package com.mb.adsdk;

/**
 * Values shared by the SDK: debug flag, device identifiers and the dun numbers of the init answer.
 */
public class AntiCounters {
    public static Boolean debug = false;
    public static String androidId = "";
    public static String imei = "";
    public static String appVersion = "";
    public static String oaid = "";
    public static String device = "android";
    public static int loginDunNum;
    public static int txDunNum;
    public static int inspireDunNum;
}
