/*
 * Asks the server for a newer app version, shows an update dialog when one exists, and on confirm
 * queues the package download with the system DownloadManager. checkUpdate stores the silent flag,
 * calls Api.checkUpdate, parses the JSON reply into CheckUpdateResult and posts it to handler.
 * handler builds the dialog and may show it, and the positive button saves the URL into apkUrl
 * before startDownLoad reads it. Outcomes reach the caller through CusDialogLinsenter: notShow
 * when no dialog is shown or the check fails, and onDismiss with startLoaded when a shown dialog
 * closes.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.webkit.MimeTypeMap;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CheckUpdateResult;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.BaseActivity;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.ProgressHUD;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.UpdateDialog;
import com.google.gson.Gson;

/**
 * 版本升级管理类
 */

public class UpdateManager {
    private Context context;
    private DownloadManager downloadManager;
    private String apkUrl;
    /**
     * Static, so it is shared across instances. checkUpdate and startDownLoad overwrite it, and
     * the callbacks dismiss whatever it holds.
     */
    public static ProgressHUD progressHUD;//进度条
    /**
     * Set by checkUpdate. When true, no wait indicator and no up-to-date toast are shown, and an
     * ignored version skips the dialog.
     */
    private boolean isSilent;

    /**
     * Key under which startDownLoad saves the DownloadManager id in the app's shared preferences.
     */
    public static final String DOWNLOAD_ID = "APK_DOWNLOAD_ID";

    private CusDialogLinsenter dialogDismissLinsenter;

    public UpdateDialog dialog;//升级dialog

    /**
     * Becomes true only when a download starts in silent mode, and is passed on to onDismiss.
     */
    private boolean startLoaded = false;
    /**
     * Built without a Looper argument, so messages run on the thread that created this object, and
     * that thread must have a Looper. A message with what 0 carries a CheckUpdateResult; what 1
     * marks a failed check.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    final CheckUpdateResult result = (CheckUpdateResult) msg.obj;
                    if (result.hasNew) {
                        dialog = new UpdateDialog.Builder()
                                .setContext(context)
                                .setVersionName(result.version)
                                .setUpdateInfo(result.updateInfo)
                                .setUpdateSize(result.size)
                                .setForceUpdate(result.force)
                                .setPositiveButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A blank download URL only shows a toast, and the dialog
                                        // is dismissed in both cases.
                                        if (StringUtils.isBlank(result.downloadUrl)) {
                                            ToastUtil.showMessage(context, context.getResources().getString(R.string.invalid_url));
                                        } else {
                                            apkUrl = result.downloadUrl;
                                            startDownLoad(context, isSilent);
                                        }
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();

                        SharedPreferences preferences = App.me().getSharedPreferences();
                        String ignoreVersion = preferences.getString("ignoreVersion", "");
                        boolean ignore = preferences.getBoolean("ignore", false);

                        // The version counts as ignored only when the saved ignoreVersion equals
                        // the offered version and the ignore flag is true. For example, a matching
                        // saved version with ignore set to false still shows the dialog.
                        boolean result2 = StringUtils.isNotBlank(ignoreVersion) && ignoreVersion.equals(result.version) && ignore;

                        // Skipping applies only to silent checks; a manual check shows the dialog
                        // even for an ignored version.
                        if (result2 && isSilent) {
                            dialogDismissLinsenter.notShow();
                        } else {
                            // The dialog is shown only over a BaseActivity that is not finishing;
                            // otherwise the caller gets notShow.
                            if(context instanceof BaseActivity &&
                                    !((BaseActivity)context).isFinishing()) {

                                dialog.show();
                            } else {
                                dialogDismissLinsenter.notShow();
                            }
                        }

                        // Set after the show call but within the same message handling, so it is
                        // in place before any button can dismiss the dialog. It reports
                        // startLoaded for either button.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialogDismissLinsenter.onDismiss(startLoaded);
                            }
                        });
                    } else {
                        // No newer version: the caller gets notShow, and only a manual check tells
                        // the user the app is current.
                        dialogDismissLinsenter.notShow();
                        if (!isSilent) {
                            ToastUtil.showMessage(context, context.getResources().getString(R.string.newest_versions));
                        }
                    }
                    break;
                case 1:
                    dialogDismissLinsenter.notShow();
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // by default.
            return false;
        }
    });

    public UpdateManager(Context context, CusDialogLinsenter listenter) {
        this.context = context;
        // The DownloadManager is fetched once here and used later by startDownLoad.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dialogDismissLinsenter = listenter;
    }

    /**
     * 版本检测
     */
    public void checkUpdate(boolean isSilent) {

        // Stored before the request so that handler and startDownLoad see the flag for this check.
        this.isSilent = isSilent;
        if (!isSilent) {
            // Only a manual check shows the wait indicator; each callback dismisses it if it is
            // showing.
            progressHUD = ProgressHUD.show(context, context.getResources().getString(R.string.please_wait), false, true, null);
        }

        Api.getInstance().checkUpdate(context, Utils.getAppVersionCode(context), new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                Gson gson = new Gson();
                CheckUpdateResult result = gson.fromJson(data, CheckUpdateResult.class);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void doError(String message) {
                // Both an error reply and a connection failure post what 1, so the caller gets
                // notShow.
                handler.sendEmptyMessage(1);
                if (!isSilent) {
                    ToastUtil.showMessage(context, message);
                }
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(1);
                // Unlike doError, this toast appears even for a silent check.
                ToastUtil.showMessage(context, context.getResources().getString(R.string.conn_error));
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
            }
        });
    }

    //开始下载
    private void startDownLoad(Context mContext, boolean isSilent) {
        // startLoaded is set only on the silent path, along with a fresh wait indicator.
        if (isSilent) {
            startLoaded = true;
            progressHUD = ProgressHUD.show(mContext, mContext.getResources().getString(R.string.please_wait), false, false, null);
        }

        String packageName = "com.android.providers.downloads";

        // Reads whether the system downloads provider is enabled. Any of the three disabled states
        // sends the user to its settings page instead of downloading.
        final int state = mContext.getPackageManager().getApplicationEnabledSetting(packageName);
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED ||
                state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
            // 提示用户下载已禁用, 提醒用户启用
            ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.can_not_update));
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + packageName));
                mContext.startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                final Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                mContext.startActivity(intent);
            }
        } else {
            Uri resource = Uri.parse(apkUrl);
            DownloadManager.Request request = new DownloadManager.Request(resource);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(false);
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // The MIME type comes from the URL's file extension; for example, a URL ending in .apk
            // gets whatever type MimeTypeMap maps to apk.
            String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(apkUrl));
            request.setMimeType(mimeString);
            request.setVisibleInDownloadsUi(true);
            // The file is always saved as customer_update.apk in the public Downloads directory.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "customer_update.apk");
            request.setTitle(context.getResources().getString(R.string.str_update));
            String name = mContext.getResources().getString(R.string.app_name);
            request.setDescription(name+context.getResources().getString(R.string.loading2));
            // enqueue returns the id at once while the system service runs the download, and the
            // id is then saved under DOWNLOAD_ID.
            Long downloadId = downloadManager.enqueue(request);

            SharedPreferences sp = App.me().getSharedPreferences();
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(DOWNLOAD_ID, downloadId);
            editor.apply();
        }
    }


    /**
     * notShow means no update dialog was shown for this check; onDismiss reports whether a silent
     * download began.
     */
    public interface CusDialogLinsenter {
        void onDismiss(boolean startLoaded);

        void notShow();
    }
}
