/*
 * Shows or hides the floating user button with the host activity's resume and pause, and checks
 * for a newer build. checkUpdate reads the installed versionCode, asks the update API off the main
 * thread through RxLoader, and back on the main thread offers a download dialog only when the
 * server's version is higher. Choosing download opens the returned url with an ACTION_VIEW intent.
 */
package com.xy.common.xysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.xy.common.xysdk.api.ApiService;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.NetworkCenter;
import com.xy.common.xysdk.network.RxLoader;
import com.xy.common.xysdk.ui.XYFloatingItem;
import com.xy.common.xysdk.ui.XYLoginCenter;

import java.util.Map;

import rx.Subscriber;

public class XYSdk {

    // 登录后显示悬浮球
    public static void onResume(Activity activity) {
        // Nothing is shown until a user is logged in.
        if (XYLoginCenter.instance().isLogined()) {
            XYFloatingItem.create(activity);
            XYFloatingItem.display();
        }
    }

    public static void onPause(Activity activity) {
        // The button is hidden whether or not it was shown.
        XYFloatingItem.disappear();
    }

    // 检查更新：服务器版本高于本应用时提示下载
    public static void checkUpdate(final Activity activity, String gameId) {
        final int versionCode;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("checkUpdate", e.toString());
            // Without the local version there is nothing to compare, so the check ends silently.
            return;
        }
        RxLoader.asyncNetworkSubscribe(NetworkCenter.instance().createService(ApiService.class).checkUpdate(gameId, versionCode),
                new Subscriber<XYCommonResp<Map<String, String>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("checkUpdate", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(XYCommonResp<Map<String, String>> resp) {
                        // The versions are compared as integers: with 12 installed, a server "13"
                        // shows the dialog, while "12" or lower returns. A finishing activity also
                        // returns, since it is being closed.
                        if (!resp.isSuccess() || Integer.parseInt(resp.result.get("version")) <= versionCode
                                || activity.isFinishing()) {
                            return;
                        }
                        final String url = resp.result.get("url");
                        // A null negative listener means cancel simply dismisses the dialog.
                        new AlertDialog.Builder(activity)
                                .setTitle("发现新版本")
                                .setMessage("是否下载新版本？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    }
                                })
                                .show();
                    }
                });
    }
}
