// Replacement for Umeng's UMConfigure, whose SDK and server can't be had here: it keeps the
// configuration that MobclickAgent writes into each event it records.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static Context context;
    public static String appkey;
    public static String channel;
    public static int deviceType;
    public static boolean processEvent;

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.context = context.getApplicationContext();
        UMConfigure.appkey = appkey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        preInit(context, appkey, channel);
        UMConfigure.deviceType = deviceType;
    }

    public static void setProcessEvent(boolean processEvent) {
        UMConfigure.processEvent = processEvent;
    }
}
