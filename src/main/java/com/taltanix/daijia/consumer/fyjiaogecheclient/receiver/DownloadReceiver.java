/*
 * Handles download-complete broadcasts. It acts only when the download id matches the one stored
 * under UpdateManager.DOWNLOAD_ID, then starts the package installer if DownloadManager reports
 * the download as successful.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.UpdateManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;

/**
 * 升级包下载完成：下载编号是 UpdateManager 记下的那个时，用系统的安装程序打开下载的安装包
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the fallback when the extra is missing and is rejected below.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Ids from other apps' or other downloads are ignored by comparing against the stored id.
        if (id == -1 || id != App.me().getSharedPreferences().getLong(UpdateManager.DOWNLOAD_ID, -1)) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Querying by id yields at most that one row; an empty cursor skips the install.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        // Failed or still-pending downloads do not open the installer.
        if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                == DownloadManager.STATUS_SUCCESSFUL) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))),
                    "application/vnd.android.package-archive");
            // Required because the receiver's context is not an Activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        }
        // The cursor is closed whether or not the install started.
        cursor.close();
    }
}
