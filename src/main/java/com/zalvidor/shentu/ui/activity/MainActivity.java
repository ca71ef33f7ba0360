/*
 * Registers itself as the current activity, records the screen size, inflates the agent list
 * layout and starts the agent list download. DownloadManager later calls back into
 * onAgentListLoaded, refreshAgentList or showToast on the main thread. The two buttons open the
 * contact dialog and the user protocol dialog.
 */
package com.zalvidor.shentu.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.R;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.ui.dialog.ServiceCenterDialog;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.ui.layout.LayoutAgentList;
import com.zalvidor.shentu.util.DeviceUtil;

public class MainActivity extends Activity implements View.OnClickListener {
    private LayoutAgentList layoutAgentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the download starts, so DownloadManager's callback finds this
        // activity.
        MainApplication.getInstance().setCurrentActivity(this);

        // LayoutAgentList sizes its columns from the screen width while it inflates.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        DeviceUtil.sPixelWidth = metrics.widthPixels;
        DeviceUtil.sPixelHeight = metrics.heightPixels;
        setContentView(R.layout.activity_main);
        layoutAgentList = (LayoutAgentList) findViewById(R.id.LayoutAgentList);

        findViewById(R.id.BtnContactUs).setOnClickListener(this);
        findViewById(R.id.BtnUserProtocol).setOnClickListener(this);

        // Runs asynchronously; the lists stay empty until onAgentListLoaded is called.
        DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.AGENTLIST);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.BtnContactUs) {
            new ServiceCenterDialog(this).show();
        } else if (v.getId() == R.id.BtnUserProtocol) {
            new UserProtocolDialog(this).show();
        }
    }

    public void onAgentListLoaded() {
        // Fills the lists first, so the protocol dialog opens over a populated screen.
        layoutAgentList.updateUI();
        // The protocol dialog opens on every load until acceptance is saved.
        if (!SharedPreference.getInstance().getAcceptUserProtocol(this)) {
            new UserProtocolDialog(this).show();
        }
    }

    public void refreshAgentList() {
        // Called after an OEM download, once DataManager has recorded the chosen agent as a recent
        // login.
        layoutAgentList.refreshAgentList();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a two-button alert; only the positive button acts, and only for OK_EXIT, where it
     * finishes the activity.
     */
    public void showAlertDialog(final Constants.AlertDialogType type, String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (type == Constants.AlertDialogType.OK_EXIT) {
                            finish();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
