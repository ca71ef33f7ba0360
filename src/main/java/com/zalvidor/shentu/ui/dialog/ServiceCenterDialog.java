/*
 * Shows a contact dialog whose three text fields are filled from the OEMServerList entries under
 * the keys qq, wx and mainurl, and sends all four buttons through one onClick. The close button
 * dismisses the dialog. The QQ button checks the qq entry and opens a chat intent through the
 * current activity. The two copy buttons check their entry and put it on the pasteboard. Errors
 * appear as toasts only when MainApplication's current activity is a MainActivity, so under any
 * other activity a failed action gives no feedback.
 */
package com.zalvidor.shentu.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.shentu.R;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.util.DeviceUtil;
import com.zalvidor.shentu.util.Tools;

// 联系我们
public class ServiceCenterDialog extends BaseDialog implements View.OnClickListener {
    public ServiceCenterDialog(Context context) {
        super(context, R.style.DialogNoTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and then set as the dialog content, so the root
        // view's own layout_ attributes are not applied by a container.
        View layout = inflater.inflate(R.layout.st_dialog_service_center, null);
        setContentView(layout);

        TextView textQQ = (TextView) findViewById(R.id.TextQQ);
        // The text fields are read once, when the dialog is first created; the buttons below read
        // OEMServerList again on every click, so they act on the current values even if the labels
        // are older.
        textQQ.setText(OEMServerList.getInstance().getMapInfo("qq"));

        TextView textWX = (TextView) findViewById(R.id.TextWechat);
        textWX.setText(OEMServerList.getInstance().getMapInfo("wx"));

        TextView textWeb = (TextView) findViewById(R.id.TextWebsite);
        textWeb.setText(OEMServerList.getInstance().getMapInfo("mainurl"));

        Button btClose = (Button) findViewById(R.id.BtnCloseContactUs);
        btClose.setOnClickListener(this);

        Button btAddQQ = (Button) findViewById(R.id.BtnAddQQ);
        btAddQQ.setOnClickListener(this);

        Button btCopyWeb = (Button) findViewById(R.id.BtnCopyWebsite);
        btCopyWeb.setOnClickListener(this);

        Button btCopyWx = (Button) findViewById(R.id.BtnCopyWx);
        btCopyWx.setOnClickListener(this);
    }

    /**
     * Scales the 517x319 base size by DeviceUtil's width and height factors and only logs the
     * result; for example, factors of 1.5 give w = 775 and h = 478 after the int cast truncates
     * 775.5 and 478.5.
     */
    public void setDialogWindowAttr() {
        int w = (int)(517 * DeviceUtil.getScaleWidth());
        int h = (int)(319 * DeviceUtil.getScaleHeight());
        Tools.log("w = " + w + " h = " + h);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.BtnCloseContactUs) {
            dismiss();
        } else if (id == R.id.BtnAddQQ) {
            String qq = OEMServerList.getInstance().getMapInfo("qq");
            // The qq entry must be non-null, non-empty and accepted by Tools.isNumeric before it
            // goes into the URL; otherwise the format toast is shown and nothing is opened.
            if (qq == null || qq.isEmpty() || Tools.isNumeric(qq) == false) {
                Activity activity = MainApplication.getInstance().getCurrentActivity();
                if (activity != null && activity instanceof MainActivity) {
                    ((MainActivity) activity).showToast("QQ格式不对");
                }
                return;
            }

            try {
                Activity activity = MainApplication.getInstance().getCurrentActivity();
                if (activity != null) {
                    // The number is read from OEMServerList again rather than reusing qq, and it
                    // is appended as the uin query parameter of a mqqwpa view intent.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + OEMServerList.getInstance().getMapInfo("qq");
                    // startActivity throws when no installed app handles the intent, and the catch
                    // below turns that into the not-installed toast.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Activity activity = MainApplication.getInstance().getCurrentActivity();
                if (activity != null && activity instanceof MainActivity) {
                    ((MainActivity) activity).showToast("您还未安装QQ哦");
                }
            }
        } else if (id == R.id.BtnCopyWebsite) {
            String website = OEMServerList.getInstance().getMapInfo("mainurl");
            // An empty website entry is reported with a toast instead of copying an empty string.
            if (website == null || website.isEmpty()) {
                Activity activity = MainApplication.getInstance().getCurrentActivity();
                if (activity != null && activity instanceof MainActivity) {
                    ((MainActivity) activity).showToast("网站地址为空");
                }
                return;
            }

            // The current activity serves as the context for the pasteboard write.
            PlatformSDK.setPasteboardText(MainApplication.getInstance().getCurrentActivity(), website);
        } else if (id == R.id.BtnCopyWx) {
            String wx = OEMServerList.getInstance().getMapInfo("wx");
            // The wx check works like the website branch: a missing or empty entry shows a toast
            // and nothing is copied.
            if (wx == null || wx.isEmpty()) {
                Activity activity = MainApplication.getInstance().getCurrentActivity();
                if (activity != null && activity instanceof MainActivity) {
                    ((MainActivity) activity).showToast("没有微信公众号");
                }
                return;
            }

            PlatformSDK.setPasteboardText(MainApplication.getInstance().getCurrentActivity(), wx);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
