package com.onesignal;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the OneSignal push service client (4.x API), with only the members the app calls.
 * It keeps the settings it is given and talks to no server.
 */
public class OneSignal {

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    private static LOG_LEVEL logLevel = LOG_LEVEL.WARN;
    private static Context appContext;
    private static String appId;

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        logLevel = logCatLevel;
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
        if (logLevel.compareTo(LOG_LEVEL.DEBUG) >= 0) {
            Log.d("OneSignal", "app id set: " + appId);
        }
    }
}
