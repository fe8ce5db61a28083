/*
 * Lets the user pick the passenger's phone number, either by typing it or by tapping a contact.
 * The number goes back to the caller as the orderPhone extra with RESULT_OK. Each contact row
 * shows a name and a number, while numbers holds just the number at the same index, so a tapped
 * position turns straight into a number.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 为别人叫：输入或从通讯录选择乘车人电话
 */
public class CallActivity extends BaseActivity {

    private EditText phone;
    /**
     * Filled by loadContacts in step with the displayed rows; it must keep the same length and
     * order as those rows.
     */
    private List<String> numbers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        phone = (EditText) findViewById(R.id.call_phone);
        ListView contacts = (ListView) findViewById(R.id.call_contacts);
        contacts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, loadContacts()));
        contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This works because loadContacts ran before the listener could fire and appended
                // one number per row.
                back(numbers.get(position));
            }
        });
        findViewById(R.id.call_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isBlank(phone.getText().toString())) {
                    ToastUtil.showMessage(CallActivity.this, getString(R.string.input_phone3));
                } else {
                    // The typed text is trimmed, but contact numbers are returned as stored.
                    back(phone.getText().toString().trim());
                }
            }
        });
    }

    /**
     * 通讯录中的姓名和电话
     */
    private List<String> loadContacts() {
        List<String> items = new ArrayList<>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor yields an empty list and no numbers.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(cursor.getString(0) + "  " + cursor.getString(1));
                numbers.add(cursor.getString(1));
            }
            // Closed once all rows are read, to release the query's resources.
            cursor.close();
        }
        return items;
    }

    private void back(String orderPhone) {
        Intent intent = new Intent();
        intent.putExtra("orderPhone", orderPhone);
        setResult(RESULT_OK, intent);
        finish();
    }
}
