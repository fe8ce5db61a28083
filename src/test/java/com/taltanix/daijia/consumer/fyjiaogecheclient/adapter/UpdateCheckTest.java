package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltanix.daijia.consumer.fyjiaogecheclient.Launch;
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
    private boolean notShown;

    @Before
    public void startBackend() throws Exception {
        backend.start();
        backend.useAsProxy();
        splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        backend.store.release.versionCode = Utils.getAppVersionCode(splash);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdate() throws Exception {
        backend.store.release.versionCode++;
        UpdateManager manager = checkUpdate();
        assertTrue(manager.dialog != null && manager.dialog.isShowing());
        assertFalse(notShown);
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        UpdateManager manager = checkUpdate();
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
        while (!notShown && manager.dialog == null && System.currentTimeMillis() < end) {
            Launch.idle();
        }
        return manager;
    }
}
