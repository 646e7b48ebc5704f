/*
 * Drives the update prompts for one activity: it asks the HTTP API for update info, and shows
 * either a custom update dialog or a network-settings alert. The update dialog reads its text,
 * version and type from the application's system fields. Type 1 hides the dialog's cancel icon and
 * makes the network alert finish the activity. The dialog is created once and reused on later
 * calls.
 */
package com.pelvezo.ctrl.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.ctrl.http.BaseSubscriber;
import com.pelvezo.ctrl.http.HttpResult;
import com.pelvezo.model.http.UpdateInfo;

public class UpdateApp {
    private UpdateAppDialog updateAppDialog;
    private AlertDialog alertDialog;
    public ProgressDialog progressDialog;

    /**
     * Host activity, used to build dialogs, to reach the app's shared objects and to finish the
     * screen.
     */
    private PelveZoBaseActivity activity;

    public UpdateApp(PelveZoBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 检查更新软件
     */
    public void onUpdateApp(){
        // The result goes to the base subscriber; onNext only delegates, and onError adds logging
        // of the message.
        activity.mchApp.httpApi.getUpdateInfo(new BaseSubscriber<HttpResult<UpdateInfo>>(activity){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // String.valueOf turns a null message into the text "null".
                Log.e("sxp",String.valueOf(e.getMessage()));
            }
            @Override
            public void onNext(HttpResult<UpdateInfo> updateInfoHttpResult) {
                super.onNext(updateInfoHttpResult);
            }
        });
    }
    public void showUpdateDialog(){
        // No dialog is shown for an activity that is closing.
        if (activity.isFinishing()) {
            return ;
        }
        // Built lazily and kept, so repeated calls reuse the same dialog instance.
        if (updateAppDialog == null){
            updateAppDialog = new UpdateAppDialog(activity);
        }
        //设置Dialog的内容
        updateAppDialog.setTxt(activity.mchApp.system.m_ud_intro);
        //设置Diaog显示位置;
        Window window = updateAppDialog.getWindow();
        // The attributes are fetched, offset and written back; the offsets only apply once
        // setAttributes is called.
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置显示位置
        params.x = 10;
        params.y = -80;
        window.setAttributes(params);
        // The first show() runs the dialog's onCreate, which looks up its views; setVersion and
        // getCancle below need those views, so they must stay after this call.
        updateAppDialog.show();
        // Set after show, so a click before this point finds no listener and does nothing.
        updateAppDialog.setOnClickBottomListener(new UpdateAppDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegtiveClick() {
                // Dismiss hides the dialog but keeps the instance for the next call.
                if (updateAppDialog != null) {
                    updateAppDialog.dismiss();
                }
            }
        });
        // The version gets a V prefix; for example, a name of 2.1 shows as V2.1.
        updateAppDialog.setVersion("V" + activity.mchApp.system.m_ud_vername);
        int cancleVisibilty = View.VISIBLE;
        // Type 1 hides the cancel icon. Any other value leaves it visible.
        if (activity.mchApp.system.m_ud_type == 1) {
            cancleVisibilty = View.GONE;
        }
        updateAppDialog.getCancle().setVisibility(cancleVisibilty);
    }
    public void showNetDialog(){
        // Non-cancelable alert: back presses and outside taps do nothing, so only the button
        // closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("检查网络")
                .setMessage("无法连接网络，请检查您的网络连接状态。")
                .setCancelable(false)
                .setPositiveButton("好", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = null;
                        // Newer releases open the Wi-Fi settings screen by action; older ones
                        // start the wireless settings activity by explicit component.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName comp = new ComponentName(
                                    "com.android.settings", "com.android.settings.WirelessSettings");
                            intent.setComponent(comp);
                            intent.setAction("android.intent.action.VIEW");
                        }

                        activity.startActivity(intent);
                        // With type 1 the activity is finished once settings are opened; other
                        // types leave it running.
                        if (activity.mchApp.system.m_ud_type == 1) {
                            activity.finish();
                        }
                    }
                });
        builder.create();
        builder.show();
    }

}
