package com.dormeren.mycima2;

import android.app.Application;

import com.onesignal.OneSignal;

public class mycima9 extends Application {

    @Override
    public void onCreate() {
        // Application.onCreate runs once per process, before any activity, so push setup here
        // precedes every screen.
        super.onCreate();

        // Enable verbose OneSignal logging to debug issues if needed.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
    }
}
