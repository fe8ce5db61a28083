/*
 * Tests the personal data screen that the avatar in the personal centre opens, under Robolectric
 * against a backend started and signed into for each test. setUp gives the member a car plate on
 * the server, builds the activity that the avatar click starts, and waits until the plate is
 * shown. One test edits the name in the field editor and checks the server record and the local
 * Member copy. The other picks a gallery image and waits for the server to store a .jpg avatar and
 * for the upload toast.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.Launch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.Session;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

// Personal data as the personal centre's avatar opens it: the signed member info, a field editor, the avatar upload
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {

    private static final String PHONE = "13800002222";
    private final Backend backend = new Backend();
    private Store.Member member;
    private Activity data;

    @Before
    public void setUp() throws Exception {
        backend.start();
        backend.useAsProxy();
        member = Session.signIn(backend, PHONE);
        // Set on the server before any screen opens, so seeing it on screen shows the info came
        // from the server.
        member.memberCarId = "苏E12345";
        PersonalCenter center = Robolectric.buildActivity(PersonalCenter.class).setup().get();
        center.findViewById(R.id.p_center_head).performClick();
        Intent next = shadowOf(center).getNextStartedActivity();
        // Built with the intent the avatar click started, so any extras it carries reach the data
        // screen.
        data = Robolectric.buildActivity(ThePersonalDataActivity.class, next).setup().get();
        // 签名的会员信息到了才显示车牌号
        waitFor(() -> "苏E12345".equals(((TextView) data.findViewById(R.id.plate_number_detail)).getText().toString()));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void newNameIsSavedOnTheServer() throws Exception {
        data.findViewById(R.id.item_personal_phone_edit).performClick();
        // The editor is built from the intent the row click started, as the system would do.
        Activity name = Robolectric.buildActivity(YourName.class, shadowOf(data).getNextStartedActivity()).setup().get();
        // The editor opens with the current name from the loaded member info.
        assertEquals("张先生", ((EditText) name.findViewById(R.id.edit_name)).getText().toString());
        ((EditText) name.findViewById(R.id.edit_name)).setText("张三");
        name.findViewById(R.id.btn_save).performClick();
        waitFor(name::isFinishing);
        assertEquals("张三", member.memberName);
        // The plate must survive the name change, so saving the name must not clear the member's
        // other fields.
        assertEquals("苏E12345", member.memberCarId);
        // The local Member copy must also hold the new name.
        assertEquals("张三", Member.findOne(member.memberId).memberName);
    }

    @Test
    public void avatarFromTheGalleryIsUploaded() throws Exception {
        // Both permissions are granted first, so the avatar flow does not stop at a runtime
        // permission request.
        shadowOf(App.me()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File picture = new File(data.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 400 by 300 PNG is written to the cache dir, so the app has an image it can
            // decode from the returned URI.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        data.findViewById(R.id.edit_personal_phone).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();
        ShadowActivity.IntentForResult pick = shadowOf(data).getNextStartedActivityForResult();
        // Sends RESULT_OK with the file URI back for the pending request, as the gallery would.
        shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> member.memberHead != null);
        // The server stores the avatar under a .jpg name although the picked file is a PNG; if
        // this fails, the message shows the stored path.
        assertTrue(member.memberHead, member.memberHead.endsWith(".jpg"));
        waitFor(() -> data.getString(R.string.upLoad_succeed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Polls with Launch.idle for up to ten seconds, then asserts once more so that a timeout fails
     * with the latest toast.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Launch.idle();
        }
        assertTrue("timed out, last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }
}
