/*
 * Enums naming the alert dialog kind and the two download steps.
 */
package com.zalvidor.shentu.constants;

public class Constants {
    public enum AlertDialogType {
        OK_EXIT
    }

    public enum DownloadStep {
        AGENTLIST,
        OEMSERVERLIST
    }
}
