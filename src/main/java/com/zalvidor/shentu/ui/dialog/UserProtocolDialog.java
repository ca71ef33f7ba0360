/*
 * Shows the user agreement, rendered as HTML from Config's protocol text, with an accept button
 * and a close button. Accepting stores the acceptance flag in SharedPreference and dismisses the
 * dialog. Closing asks MainActivity for an OK_EXIT alert warning that the client will exit, and
 * leaves this dialog open underneath. If the flag is already stored when the dialog is created,
 * the close button is hidden and the accept button reads 确定, so the dialog only lets the user
 * reread and confirm.
 */
package com.zalvidor.shentu.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.R;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.util.DeviceUtil;
import com.zalvidor.shentu.util.Tools;

public class UserProtocolDialog extends BaseDialog implements View.OnClickListener {

    public UserProtocolDialog(Context context) {
        super(context, R.style.DialogNoTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.st_dialog_userprotocol, null);
        setContentView(layout);

        TextView textContent = (TextView) findViewById(R.id.TextUserAgreement);
        // Html.fromHtml turns the stored markup into styled text, so tags in the protocol string
        // are rendered rather than shown as text.
        textContent.setText(Html.fromHtml(Config.getInstance().getUserProtocol()));

        Button btnAgreeUserProtocol = (Button) findViewById(R.id.BtnAcceptUserProtocol);
        btnAgreeUserProtocol.setOnClickListener(this);
        Button btClose = (Button) findViewById(R.id.BtnCloseProtocol);
        btClose.setOnClickListener(this);

        Activity activity = MainApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            // Reading the stored flag needs an activity as context; with no current activity, the
            // first-time layout with both buttons is kept.
            if (SharedPreference.getInstance().getAcceptUserProtocol(activity)) {
                // INVISIBLE rather than GONE keeps the button's space, so the other views do not
                // shift.
                btClose.setVisibility(View.INVISIBLE);
                btnAgreeUserProtocol.setText("确定");
            }
        }
    }

    /**
     * Sets the window background from the image55 drawable, then sizes the window by scaling
     * 517x319 with DeviceUtil's factors; for example, factors of 1.5 give 775x478 after int
     * truncation.
     */
    public void setDialogWindowAttr() {
        getWindow().setBackgroundDrawable(getBitMap(R.drawable.image55));
        int w = (int)(517 * DeviceUtil.getScaleWidth());
        int h = (int)(319 * DeviceUtil.getScaleHeight());
        Tools.log("w = " + w + " h = " + h);

        // The window is sized to 517x319 scaled units.
        getWindow().setLayout(w, h);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.BtnAcceptUserProtocol) {
            // Acceptance is written before dismiss, so the next time this dialog is created it
            // finds the flag and shows the confirm-only layout.
            SharedPreference.getInstance().setAcceptUserProtocol(MainApplication.getInstance().getCurrentActivity(), true);
            dismiss();
        } else if (id == R.id.BtnCloseProtocol) {
            Activity activity = MainApplication.getInstance().getCurrentActivity();
            // Without a MainActivity in front, the close button does nothing.
            if (activity != null && activity instanceof MainActivity) {
                ((MainActivity) activity).showAlertDialog(Constants.AlertDialogType.OK_EXIT, "您确定要拒绝用户协议吗？拒绝后将直接退出客户端，无法进入游戏哦");
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
