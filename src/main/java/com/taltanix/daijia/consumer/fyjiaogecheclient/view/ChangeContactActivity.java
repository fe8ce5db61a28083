/*
 * Lets the user enter or pick a contact name and phone number and returns them to the calling
 * activity as a result. Values reach the two text fields in three ways: typing, tapping an entry
 * in the list of saved contacts, or picking one from the phone's address book once READ_CONTACTS
 * is granted. Request code CONTACT ties the permission request to onRequestPermissionsResult and
 * the picker launch to onActivityResult, so both permission paths end in the same picker and the
 * same field update.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ContactAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.bean.ContactBean;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeContactActivity extends BaseActivity {

    private ContactAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private List<ContactBean> beans;
    private ContactAdapter.OnUpclick onUpClick;

    /**
     * Serves as both the permission request code and the picker request code, so the two switch
     * statements below must both match it.
     */
    private static final int CONTACT = 6;

    @InjectView(R.id.edit_name)
    EditText editName;
    @InjectView(R.id.edit_phone)
    EditText editPhone;
    @InjectView(R.id.contacts)
    TextView contacts;
    @InjectView(R.id.contact_recyclerView)
    RecyclerView contactRecyclerView;
    @InjectView(R.id.no_contact)
    TextView noContact;
    @InjectView(R.id.ensure)
    TextView ensure;
    @InjectView(R.id.root_view)
    LinearLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_contact);
        ButterKnife.inject(this);
        // Starts as an empty list; initView then replaces it with the saved contacts.
        beans = new ArrayList<>();
        initView();
    }

    private void initView() {
        contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // perAccept opens the address-book picker, and the grant branch of
                // onRequestPermissionsResult opens the same picker, so either path ends in
                // onActivityResult with request code CONTACT.
                myCheckPermission(new String[]{Manifest.permission.READ_CONTACTS},
                        getResources().getString(R.string.permission_contact_rationale),
                        getResources().getString(R.string.permission_contact_refuse),
                        CONTACT, rootView, new PermissionCallback() {
                            @Override
                            public void perAccept() {
                                // 跳转到读取联系人的界面
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(intent, CONTACT);
                            }
                        });
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name is checked before phone, so with both blank only the name prompt shows; on
                // success the two values go back under the keys "name" and "phone" with RESULT_OK.
                if (StringUtils.isBlank(editName.getText().toString())) {
                    ToastUtil.showMessage(ChangeContactActivity.this, getResources().getString(R.string.please_name));
                } else if (StringUtils.isBlank(editPhone.getText().toString())) {
                    ToastUtil.showMessage(ChangeContactActivity.this, getResources().getString(R.string.please_edit_phone));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("name", editName.getText().toString());
                    intent.putExtra("phone", editPhone.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Tapping a saved contact copies its phone and name into the fields, where they can still
        // be edited before confirming.
        onUpClick = new ContactAdapter.OnUpclick() {
            @Override
            public void onUpClick(ContactBean bean) {
                editPhone.setText(bean.phone);
                editName.setText(bean.name);
            }
        };
        // The adapter gets the click callback at construction and receives its rows only
        // afterwards, through setData.
        adapter = new ContactAdapter(this, onUpClick);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contactRecyclerView.setLayoutManager(linearLayoutManager);
        contactRecyclerView.setAdapter(adapter);
        beans = ContactBean.findAllContacts();
        adapter.setData(beans);
        // The empty-state label is shown only when no saved contacts exist.
        if (beans.size() == 0) {
            noContact.setVisibility(View.VISIBLE);
        } else {
            noContact.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any other request code are ignored, leaving the fields unchanged.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case CONTACT:
                    Uri uri = data.getData();

                    // A result without a data URI, a null cursor or an empty first cursor each end
                    // in the contact_fail message.
                    if (uri != null) {
                        ContentResolver cr = getContentResolver();
                        // The picked contact URI yields one row with the display name and the
                        // contact id, and the second query uses that id to find the contact's
                        // phone rows.
                        Cursor cursor = cr.query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            // 获取联系人电话号码
                            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null,
                                    null);
                            if (phone != null) {
                                // Every phone row overwrites the fields, so a contact with several
                                // numbers ends with the last one returned; a contact with no
                                // numbers leaves the fields as they were and shows no message.
                                while (phone.moveToNext()) {
                                    String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    Log.e("TAG", usernumber + " (" + username + ")");
                                    editPhone.setText(usernumber);
                                    editName.setText(username);
                                }
                                phone.close();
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
                    break;
            }
        }
    }

    /**
     * 读取联系人权限回调
     *
     * @param requestCode  申请码
     * @param permissions  申请的权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CONTACT:
                // Only the first result is checked, matching the single READ_CONTACTS permission
                // requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_DENIED = -1 PERMISSION_GRANTED = 0
                    // 跳转到读取联系人的界面
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, CONTACT);
                } else {
                    // On denial, a Snackbar offers to open this app's system settings page,
                    // addressed by a package: URI, where the permission can be granted by hand.
                    Snackbar.make(rootView, R.string.permission_contact_refuse, Snackbar.LENGTH_LONG)
                            .setAction(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PackageManager packageManager = getPackageManager();
                                    String packageName = "";
                                    try {
                                        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                        packageName = packageInfo.packageName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    Uri packageURI = Uri.parse("package:" + packageName);
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);
                                }
                            }).show();
                }
                break;
        }
    }
}
