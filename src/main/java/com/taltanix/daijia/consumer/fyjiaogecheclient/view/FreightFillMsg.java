/*
 * Lets the user fill in one stop of a freight order: its address, contact name and phone number.
 * An optional "jingInfo" extra pre-fills the fields, and the "pos" extra ("start", "jing" or
 * "end") picks the hints. The address comes back from ManuallyLocateActivity, and the contact
 * comes from the system contacts picker once READ_CONTACTS is granted. Confirming writes the
 * fields into a JingInfo and returns it to the caller with RESULT_OK. The lat and lng fields are
 * shared by onCreate, onActivityResult and the confirm branch, with 0.0 meaning no coordinate.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.JingInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;

import java.io.Serializable;

public class FreightFillMsg extends BaseActivity implements View.OnClickListener {
    /**
     * Serves as both the permission request code and the contact picker's result code. Being final
     * lets it be a case label in onRequestPermissionsResult, while the other two codes are only
     * compared with ==.
     */
    public static final int CONTACT_REQUESTCODE = 3;
    public static int CALL_REQUESTCODE = 22;
    public static int PLACE_REQUESTCODE = 24;
    @InjectView(R.id.fre_place)
    TextView frePlace;
    @InjectView(R.id.edit_fre_name)
    EditText editFreName;
    @InjectView(R.id.edit_fre_phone)
    EditText editFrePhone;
    @InjectView(R.id.fre_phone_book_container)
    RelativeLayout frePhoneInstall;
    @InjectView(R.id.fre_place_con)
    LinearLayout frePlaceCon;
    @InjectView(R.id.fre_msg_confirm)
    Button confirm;
    @InjectView(R.id.root_view)
    LinearLayout rootView;
    private JingInfo jingInfo;
    private String pos;
    /**
     * Seeded from the incoming JingInfo and replaced by the place picker result; 0.0 is read as
     * "not set" when confirming.
     */
    private double lat;
    private double lng;
    private String detail;
    private String business;
    /**
     * Last name and number read from the contacts picker.
     */
    private String name, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_place);
        ButterKnife.inject(this);
        // May be absent, in which case the fields stay empty and lat/lng stay 0.0.
        jingInfo = (JingInfo) getIntent().getSerializableExtra("jingInfo");
        if (jingInfo != null) {
            lat = jingInfo.lat;
            lng = jingInfo.lng;
            frePlace.setText(jingInfo.address);
            if (StringUtils.isNotBlank(jingInfo.phone)) {
                editFrePhone.setText(jingInfo.phone);
            }
            if (StringUtils.isNotBlank(jingInfo.contacts)) {
                editFreName.setText(jingInfo.contacts);
            }
        }
        pos = getIntent().getStringExtra("pos");
        // A null pos or "jing" gets the input_phone2 hint; "start" or "end" gets input_phone.
        if (pos != null && !pos.equals("jing")) {
            editFrePhone.setHint(getResources().getString(R.string.input_phone));
        } else {
            editFrePhone.setHint(getResources().getString(R.string.input_phone2));
        }
        frePhoneInstall.setOnClickListener(this);
        frePlaceCon.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fre_place_con:
                Intent intentPlace = new Intent(this, ManuallyLocateActivity.class);
                // pos must be non-null here. A value other than the three known ones starts the
                // picker without a "hint" extra.
                if (pos.equals("start")) {
                    intentPlace.putExtra("hint", getResources().getString(R.string.input_start));
                } else if (pos.equals("jing")) {
                    intentPlace.putExtra("hint", getResources().getString(R.string.input_midway));
                } else if (pos.equals("end")) {
                    intentPlace.putExtra("hint", getResources().getString(R.string.input_end));
                }
                startActivityForResult(intentPlace, PLACE_REQUESTCODE);
                break;
            case R.id.fre_phone_book_container:

                // The success callback opens the picker directly. When the grant instead arrives
                // through onRequestPermissionsResult under CONTACT_REQUESTCODE, the same picker is
                // opened there.
                myCheckPermission(new String[]{Manifest.permission.READ_CONTACTS}, getResources().getString(R.string.permission_contact_rationale), getResources().getString(R.string.permission_contact_refuse), CONTACT_REQUESTCODE, rootView, new PermissionCallback() {
                    @Override
                    public void perAccept() {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, CONTACT_REQUESTCODE);
                    }
                });
                break;
            case R.id.fre_msg_confirm:
                Intent intentConfirm = new Intent(this, ImproveOrder.class);
                // The midway stop ("jing") may be saved without a phone. Any other position with a
                // blank phone shows the dialog, and the break keeps the activity open.
                if (pos.equals("jing")) {
                } else {
                    if (StringUtils.isBlank(editFrePhone.getText().toString())) {
                        showNoPhoneDialog();
                        break;
                    }
                }
                // Builds a fresh JingInfo when none was passed in, so confirming always returns an
                // object.
                if (jingInfo == null) {
                    jingInfo = new JingInfo();
                }
                jingInfo.address = frePlace.getText().toString();
                jingInfo.phone = editFrePhone.getText().toString();
                jingInfo.contacts = editFreName.getText().toString();
                // Coordinates are copied only when both are non-zero. For example, lat 31.2 with
                // lng 0.0 leaves jingInfo's own lat/lng untouched.
                if (0.0 != lat && 0.0 != lng) {
                    jingInfo.lat = lat;
                    jingInfo.lng = lng;
                }
                // ImproveOrder is never started here; the intent only carries the extra back to
                // the caller through setResult.
                intentConfirm.putExtra("jingInfo", (Serializable) jingInfo);
                setResult(RESULT_OK, intentConfirm);
                finish();
                break;
        }
    }

    /**
     * Only informs the user; the positive button just dismisses, and the screen stays as it was.
     */
    private void showNoPhoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.notify));
        builder.setMessage(getResources().getString(R.string.no_phone_number));
        builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so earlier field values stay.
        if (resultCode == RESULT_OK) {
            if (requestCode == CONTACT_REQUESTCODE) {
                Uri uri = data.getData();
                if (uri != null) {
                    ContentResolver cr = getContentResolver();
                    // Reads the picked contact's row. A null uri, a null cursor or an empty cursor
                    // each show the contact_fail toast.
                    Cursor cursor = cr.query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        // Fetches every phone row for that contact id. Each iteration overwrites
                        // the fields, so the last number wins. A contact with no numbers leaves
                        // both fields unchanged and shows no toast.
                        Cursor cPhone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                        if (cPhone != null) {
                            while (cPhone.moveToNext()) {
                                phone = cPhone.getString(cPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                Log.e("TAG", phone + " (" + name + ")");
                                editFreName.setText(name);
                                editFrePhone.setText(phone);
                            }
                            cPhone.close();
                        } else {
                            ToastUtil.showMessage(this, getString(R.string.contact_fail));
                        }
                        cursor.close();
                    } else {
                        ToastUtil.showMessage(this, getString(R.string.contact_fail));
                    }
                } else {
                    ToastUtil.showMessage(this, getString(R.string.contact_fail));

                }

            } else if (requestCode == PLACE_REQUESTCODE) {
                // A missing extra yields 0, which the confirm branch treats as no coordinate.
                lat = data.getDoubleExtra("lat", 0);
                lng = data.getDoubleExtra("lng", 0);
                detail = data.getStringExtra("detail");
                business = data.getStringExtra("business");
                // The address shown is detail and business joined by two spaces; a missing extra
                // appears as the text "null".
                frePlace.setText(detail + "  " + business);
            }
        }
    }

    @Override
    public void backAction(View view) {
        // Only delegates to BaseActivity.
        super.backAction(view);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CONTACT_REQUESTCODE:
                // An empty grantResults, as from an interrupted request, is handled as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, CONTACT_REQUESTCODE);
                } else {
                    // Permission refused: offer to open this app's settings page
                    Snackbar.make(rootView, R.string.permission_contact_refuse, Snackbar.LENGTH_LONG).setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PackageManager packageManager = getPackageManager();
                            PackageInfo packageInfo;
                            String packageName = "";
                            try {
                                // Looks up this app's own package name for the settings URI. A
                                // lookup failure is only printed.
                                packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                packageName = packageInfo.packageName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            Uri packageURI = Uri.parse("package:" + packageName);
                            // Opens the system details page for this app, where the user can grant
                            // the permission by hand.
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    }).show();
                }
                break;
        }
    }
}
