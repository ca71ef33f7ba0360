/*
 * Reads the installed package's versionName through the shared application's PackageManager, and
 * returns an empty string if the package is not found.
 */
package com.zalvidor.shentu.db;

import android.content.pm.PackageManager;

import com.zalvidor.shentu.MainApplication;

public class AppInfo {
    private static final AppInfo instance = new AppInfo();

    public static AppInfo getInstance() {
        return instance;
    }

    public String getVersionName() {
        // Needs MainApplication.onCreate to have run first, or app is null.
        MainApplication app = MainApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
