/*
 * Keeps the running Application in a static field, set in onCreate, and the activity last passed
 * to setCurrentActivity, so code without a Context can reach both.
 */
package com.zalvidor.shentu;

import android.app.Activity;
import android.app.Application;

public class MainApplication extends Application {
    private static MainApplication instance;
    private Activity currentActivity;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null.
        instance = this;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
