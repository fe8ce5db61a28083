/*
 * Checks the update flow against the backend. Each test builds a SplashActivity, sets the
 * backend's release to the app's own version code, and runs UpdateManager's silent check until it
 * either calls notShow or creates its dialog. A newer server version must show the dialog, start a
 * download on OK, and open the installer only for that download's completion. The same version
 * must show nothing.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.Launch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

// The update check as the start makes it: UpdateManager sends the app's own version code to the backend stand-in
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private final Backend backend = new Backend();
    private SplashActivity splash;
    /**
     * Set by the notShow callback; JUnit builds a new instance per test, so it starts false each
     * time.
     */
    private boolean notShown;

    @Before
    public void startBackend() throws Exception {
        backend.start();
        backend.useAsProxy();
        splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // The versions are equal by default; the update test raises the server's version by one.
        backend.store.release.versionCode = Utils.getAppVersionCode(splash);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdateAndTheDownloadIsInstalled() throws Exception {
        backend.store.release.versionCode++;
        UpdateManager manager = checkUpdate();
        assertTrue(manager.dialog != null && manager.dialog.isShowing());
        assertFalse(notShown);
        assertEquals("安装包大小：18.0MB", ((TextView) manager.dialog.findViewById(R.id.umeng_update_size)).getText().toString());

        // 立即更新：由系统的下载程序（每台手机都有）下载；只有这一个下载完成时才打开安装程序
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(splash.getPackageManager()).installPackage(downloads);
        manager.dialog.findViewById(R.id.umeng_update_id_ok).performClick();
        // The id UpdateManager stored when it enqueued the download; 0 if none was stored.
        long id = App.me().getSharedPreferences().getLong(UpdateManager.DOWNLOAD_ID, 0);
        DownloadManager downloadManager = (DownloadManager) splash.getSystemService(Context.DOWNLOAD_SERVICE);
        // Marks the enqueued request as finished successfully, as the download manager would
        // report it.
        shadowOf(shadowOf(downloadManager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // A completion for some other id comes first and must start nothing; the null check after
        // the loop would catch an extra install intent.
        for (long completed : new long[]{id + 1, id}) {
            splash.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, completed));
            Launch.idle();
        }
        Intent install = shadowOf(App.me()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString(), install.getDataString().endsWith("/customer_update.apk"));
        // Only one install intent may have been started.
        assertNull(shadowOf(App.me()).getNextStartedActivity());
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        UpdateManager manager = checkUpdate();
        // With equal versions notShow is called and no dialog is ever built.
        assertTrue(notShown);
        assertNull(manager.dialog);
    }

    /** 如启动页那样静默检查更新，等到有结果 */
    private UpdateManager checkUpdate() throws InterruptedException {
        UpdateManager manager = new UpdateManager(splash, new UpdateManager.CusDialogLinsenter() {
            @Override
            public void onDismiss(boolean startLoaded) {
            }

            @Override
            public void notShow() {
                notShown = true;
            }
        });
        manager.checkUpdate(true);
        long end = System.currentTimeMillis() + 10000;
        // Stops on either outcome; after 10 seconds it returns anyway and the test's assertions
        // fail.
        while (!notShown && manager.dialog == null && System.currentTimeMillis() < end) {
            Launch.idle();
        }
        return manager;
    }
}
