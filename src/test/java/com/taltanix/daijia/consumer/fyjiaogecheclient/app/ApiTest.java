/*
 * Calls Api.getPtOrderType against the backend and polls the main looper until the callback fires.
 * It checks the three ways an answer arrives: data for company 1, the server's message for unknown
 * company 99, and a connection error once the backend is stopped.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;

// Api against the backend stand-in: each way an answer can come back reaches its callback on the main thread
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiTest {

    private final Backend backend = new Backend();

    /** 记下回调的结果 */
    static class Outcome implements Api.ApiCallbackJson1 {
        /**
         * Stays null until a callback fires; the polling loop waits on it.
         */
        String what;
        JsonElement data;

        @Override
        public void doSuccess(JsonElement data) {
            this.data = data;
            what = "success";
        }

        @Override
        public void doError(String message) {
            what = "error: " + message;
        }

        @Override
        public void connErr() {
            what = "connErr";
        }
    }

    @Before
    public void startBackend() throws Exception {
        backend.start();
        backend.useAsProxy();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void successBringsTheData() throws Exception {
        Outcome outcome = getPtOrderType(1);
        assertEquals("success", outcome.what);
        JsonArray types = outcome.data.getAsJsonArray();
        // Company 1 has three errand types; the first is 帮我买, tagged with the company's name.
        assertEquals(3, types.size());
        assertEquals("帮我买", types.get(0).getAsJsonObject().get("typeName").getAsString());
        assertEquals("苏州畅行代驾", types.get(0).getAsJsonObject().get("companyName").getAsString());
    }

    @Test
    public void refusalBringsTheServersMessage() throws Exception {
        assertEquals("error: 该公司不存在", getPtOrderType(99).what);
    }

    @Test
    public void unreachableServerIsAConnectionError() throws Exception {
        // With the backend stopped the request cannot connect, so connErr is expected; the backend
        // is started again before @After stops it.
        backend.stop();
        assertEquals("connErr", getPtOrderType(1).what);
        backend.start();
    }

    private Outcome getPtOrderType(long companyId) throws InterruptedException {
        Outcome outcome = new Outcome();
        Api.getInstance().getPtOrderType(RuntimeEnvironment.getApplication(), companyId, outcome);
        long end = System.currentTimeMillis() + 10000;
        while (outcome.what == null && System.currentTimeMillis() < end) {
            // Callbacks are posted to the main looper, which Robolectric runs only when it is
            // idled; the sleep lets the request progress between idles.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return outcome;
    }
}
