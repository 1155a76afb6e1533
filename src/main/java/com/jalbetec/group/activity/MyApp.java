/*
 * Application class that, at start, registers a receiver for location-provider change broadcasts,
 * stores itself in a static field and initializes Firebase; onTerminate unregisters the receiver.
 * On Android 8.0 (API 26) only, getResources wraps the real Resources so that the noti_logo
 * drawable comes back with its bounds set to its intrinsic size, while every other id passes
 * straight through.
 */
package com.jalbetec.group.activity;

import android.app.Application;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.jalbetec.group.R;
import com.jalbetec.group.receiver.GpsLocationOnOffReceiver;

public class MyApp extends Application {

    private static MyApp singleton;

    /**
     * Returns the static instance set in onCreate; it is null before onCreate has run.
     */
    public MyApp getInstance(){
        return singleton;
    }

    GpsLocationOnOffReceiver gpsLocationOnOffReceiver = new GpsLocationOnOffReceiver();

    public void onCreate() {
        super.onCreate();
        Log.e("Called My app", "called");
        registerReceiver(gpsLocationOnOffReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));

        singleton = this;
        FirebaseApp.initializeApp(this);
    }

    @Override
    public Resources getResources() {
        // A new wrapper is created on each call on API 26; every other version gets the base
        // resources unchanged.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O ?
                new ResourcesForSupportFirebaseNotificationsOnAndroid8(super.getResources())
                : super.getResources();
    }

    public class ResourcesForSupportFirebaseNotificationsOnAndroid8 extends Resources {

        private final Resources resources;

        public ResourcesForSupportFirebaseNotificationsOnAndroid8(Resources resources) {
            super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
            this.resources = resources;
        }

        @Override
        public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
            if (id == R.drawable.noti_logo) {
                Drawable result = resources.getDrawable(id, theme);
                result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
                return result;
            } else {
                return resources.getDrawable(id, theme);
            }
        }

    }

    public void onTerminate() {
        super.onTerminate();
        unregisterReceiver(gpsLocationOnOffReceiver);
    }

}
