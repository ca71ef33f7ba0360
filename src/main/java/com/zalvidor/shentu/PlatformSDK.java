/*
 * Copies text to the system clipboard as a plain-text clip labelled "text".
 */
package com.zalvidor.shentu;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class PlatformSDK {
    public static void setPasteboardText(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip replaces whatever primary clip the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
