/*
 * Debug logging under the "shentu" tag; isNumeric accepts one or more ASCII digits only, so an
 * empty string fails.
 */
package com.zalvidor.shentu.util;

import android.util.Log;

public class Tools {
    public static void log(String msg) {
        Log.d("shentu", msg);
    }

    public static boolean isNumeric(String str) {
        return str.matches("[0-9]+");
    }
}
