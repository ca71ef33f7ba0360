package com.zalvidor.shentu.util;

public class DeviceUtil {
    public static int sPixelWidth;
    public static int sPixelHeight;

    // The dialogs' sizes are measured on a 1280x720 design screen.
    public static float getScaleWidth() {
        // For example, a 1920-pixel-wide screen gives 1.5. Both sizes stay zero until MainActivity
        // sets them.
        return sPixelWidth / 1280f;
    }

    public static float getScaleHeight() {
        return sPixelHeight / 720f;
    }
}
