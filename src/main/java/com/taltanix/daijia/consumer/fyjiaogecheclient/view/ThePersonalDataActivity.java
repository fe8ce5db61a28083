/*
 * Shows the signed-in customer's profile and lets them change the avatar or open separate screens
 * to edit name, plate number, emergency contact and usual destination. On each start it fetches
 * the member record from the server, replaces the locally stored Member and posts message 1, which
 * makes the handler read the record back from local storage and fill the text views and the round
 * avatar. Tapping the avatar asks for storage and camera permission, then offers gallery or camera
 * through PicHelper, and forwarded activity results lead PicHelper to call onCrop with the cropped
 * file. onCrop keeps a round bitmap and uploads the file; success posts message 0 to show it, and
 * errors post message 2 with a text to toast.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.ActionSheet;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.ApiService;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.RetrofitUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.params.ApiResult;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.MyImageView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.PicHelper;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.SecurityUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Besides its own clicks, it takes ActionSheet callbacks and PicHelper's crop callback; every
 * network result is turned into a Message so the views are only touched inside the handler.
 */
public class ThePersonalDataActivity extends BaseActivity implements
        View.OnClickListener, ActionSheet.ActionSheetListener, PicHelper.OnCropListener {

    /**
     * Round avatar decoded in onCrop; it is put on screen only when the upload's success message
     * arrives, and keeps its earlier value if decoding fails.
     */
    private Bitmap bitmap;
    private PicHelper picHelper;
    private Bitmap head;

    private ImageView edit_personal_phone;// 头像
    private TextView personal_date_phone, personal_gender,
            plate_number_detail, emergency_contact_phone,customer_common_destination;

    /**
     * Request codes that onOtherButtonClick passes to startActivityForResult.
     */
    private static final int PICTURE = 2;
    private static final int CAMERA = 1;
    private static final int CROP = 3;

    //请求码
    private static final int STORAGE_CODE = 2;
    /**
     * Anchor view for the Snackbar shown when permission is refused, and passed to
     * myCheckPermission.
     */
    private RelativeLayout rootView;

    /**
     * Replaced by the record read from local storage each time message 1 is handled.
     */
    private Member member;

    private String filePath;

    /**
     * Volley loader with its own request queue and BitmapCache, used to fetch the avatar from
     * member.memberHead.
     */
    private ImageLoader imageLoader;
    private RelativeLayout item_personal_phone_edit, item_personal_plate_number_edit, item_personal_emergency_contact_edit, item_personal_common_destination_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerenziliao);
        AppManager.getAppManager().addActivity(this);
        personal_date_phone = (TextView) findViewById(R.id.personal_date_phone);
        personal_gender = (TextView) findViewById(R.id.personal_gender);
        plate_number_detail = (TextView) findViewById(R.id.plate_number_detail);
        emergency_contact_phone = (TextView) findViewById(R.id.emergency_contact_phone);
        customer_common_destination = (TextView) findViewById(R.id.customer_common_destination);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        imageLoader = new ImageLoader(Volley.newRequestQueue(this), new BitmapCache());
        item_personal_phone_edit = (RelativeLayout) findViewById(R.id.item_personal_phone_edit);
        item_personal_phone_edit.setOnClickListener(this);
        item_personal_plate_number_edit = (RelativeLayout) findViewById(R.id.item_personal_plate_number_edit);
        item_personal_plate_number_edit.setOnClickListener(this);
        item_personal_emergency_contact_edit = (RelativeLayout) findViewById(R.id.item_personal_emergency_contact_edit);
        item_personal_emergency_contact_edit.setOnClickListener(this);
        item_personal_common_destination_edit = (RelativeLayout) findViewById(R.id.item_personal_common_destination_edit);
        item_personal_common_destination_edit.setOnClickListener(this);
        // The cast means the layout's view must be a MyImageView, though the field only needs
        // ImageView.
        edit_personal_phone = (MyImageView) findViewById(R.id.edit_personal_phone);
        setTheme(R.style.ActionSheetStyleIOS7);
        edit_personal_phone.setOnClickListener(this);
        // Registering this activity as the crop listener is what routes the chosen and cropped
        // picture to onCrop.
        picHelper = new PicHelper(this);
        picHelper.setOnCropListener(this);
    }

    @Override
    public void backAction(View v) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart rather than onCreate means that returning from any of the edit
        // screens refreshes the shown values.
        onLoadMemberInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_personal_phone://选择头像
                // STORAGE_CODE links this request to onRequestPermissionsResult, which also opens
                // the chooser when the first permission is granted; perAccept opens it from here.
                myCheckPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, getResources().getString(R.string.permission_storage_rationale), getResources().getString(R.string.permission_storage_refuse), STORAGE_CODE, rootView, new PermissionCallback() {

                    @Override
                    public void perAccept() {
                        choosePic(getResources().getString(R.string.choice_head_pic));
                    }
                });

                break;
            // The four edit screens are plain startActivity calls with no result; their changes
            // show up through the reload in onStart.
            case R.id.item_personal_phone_edit://编辑姓名
                Intent phoneEditIntent = new Intent(this, YourName.class);
                startActivity(phoneEditIntent);
                break;
            case R.id.item_personal_plate_number_edit://编辑车牌号
                Intent plateNumberEditIntent = new Intent(this, YourChePaiHao.class);
                startActivity(plateNumberEditIntent);
                break;
            case R.id.item_personal_emergency_contact_edit://编辑紧急联系人
                Intent emergencyContactIntent = new Intent(this, YourJinjiLianxiren.class);
                startActivity(emergencyContactIntent);
                break;
            case R.id.item_personal_common_destination_edit://编辑常用目的地
                Intent commonDestinationtIntent = new Intent(this, YourChangYongMudidi.class);
                startActivity(commonDestinationtIntent);
                break;

            default:
                break;
        }
    }

    /**
     * Neutral button only closes the dialog; positive opens the gallery and negative the camera,
     * both through PicHelper with 250 and 250 as arguments, and the picked image later comes back
     * through onActivityResult and onCrop.
     */
    private void choosePic(String title) {
        new AlertDialog.Builder(this).setTitle(title).setNeutralButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(getResources().getString(R.string.gallery1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //相册
                if (picHelper != null) {
                    picHelper.gallery(250, 250);
                }
            }
        }).setNegativeButton(getResources().getString(R.string.camera1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //相机
                if (picHelper != null) {
                    picHelper.camera(250, 250);
                }
            }
        }).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        actionSheet.dismiss();
    }

    /**
     * Index 0 starts the system capture intent with CAMERA and index 1 the media-store picker with
     * PICTURE; any other index does nothing.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(camera, CAMERA);
                break;
            case 1:
                Intent picture = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picture, PICTURE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Every result is handed to PicHelper whatever its request code; PicHelper is what turns
        // it into the onCrop call.
        if (picHelper != null) {
            picHelper.onActivityResultData(requestCode, resultCode, result);
        }
    }

    /**
     * Uploads the file under the phone stored in the "em" preferences, or an empty string if none
     * is stored. The three callbacks only post messages: 0 on success, and 2 with the server's
     * error text or the connection-error string on failure.
     */
    private void updatePhoto(File head) {
        String phone = getSharedPreferences("em", Context.MODE_PRIVATE).getString("phone", "");
        Api.getInstance().uploadPhoto(phone, head, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String jsonStr) {
                Message message = handler.obtainMessage();
                message.what = 0;
                message.sendToTarget();
            }

            @Override
            public void doError(String errMsg) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = errMsg;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Builds a signed request: phone, app key and the current time in milliseconds go into a map,
     * and SecurityUtils.getToken derives the token from it. The map has to hold the same three
     * values that are then passed to loadMemberInfo, because the token is computed only from the
     * map.
     */
    private void onLoadMemberInfo() {
        final String phone = getSharedPreferences("em", Context.MODE_PRIVATE).getString("phone", "");
        final String timestamp = String.valueOf(System.currentTimeMillis());
        ApiService service = RetrofitUtils.create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("appKey", "YOUR_APP_KEY");
        params.put("timestamp", timestamp);
        String token = SecurityUtils.getToken(params);
        service.loadMemberInfo(phone, "YOUR_APP_KEY", timestamp, token, new Callback<ApiResult>() {
            @Override
            public void success(ApiResult apiResult, Response response) {
                // Only code 0 updates anything; any other code, or a call that ends in failure,
                // leaves the stored record and the screen as they were.
                if (apiResult.code == 0) {
                    // Deletes the local row for the memberID kept in preferences (0 when none is
                    // stored) before the parsed record is saved, so the old copy is replaced
                    // rather than duplicated.
                    Member.deleteByID(getMyPreferences().getLong("memberID", 0));
                    Gson gson = new Gson();
                    Member member = gson.fromJson(apiResult.data, Member.class);
                    // If apiResult.data parses to null, the old row is already gone and nothing is
                    // saved; message 1 then finds no member and leaves the views unchanged.
                    if (member != null) {
                        member.save();
                    }
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.sendToTarget();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The one place where UI updates happen: 0 means the upload succeeded, 1 means refresh from
     * the stored Member, 2 means toast the text in msg.obj. Returning false lets
     * Handler.handleMessage run too, which does nothing because Handler is not subclassed here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(ThePersonalDataActivity.this, getResources().getString(R.string.upLoad_succeed), Toast.LENGTH_SHORT).show();
                    // bitmap is still null if onCrop could not decode the file, and then the
                    // earlier avatar stays on screen even though the upload succeeded.
                    if (bitmap != null) {
                        edit_personal_phone.setImageBitmap(bitmap);
                    }
                    break;
                case 1:
                    SharedPreferences mpre = getMyPreferences();
                    if (mpre != null) {
                        // The record is read back from local storage rather than taken from the
                        // network callback, so this case shows whatever onLoadMemberInfo last
                        // saved.
                        Long memberID = mpre.getLong("memberID", 0);
                        member = Member.findOne(memberID);
                        if (member != null) {
                            // Java null and the literal text "null" both count as absent here, and
                            // the same rule applies to name, plate number and usual destination.
                            if (member.memberHead != null && !member.memberHead.equals("null")) {
                                imageLoader.get(member.memberHead, new ImageLoadListener(edit_personal_phone) {
                                    @Override
                                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                                        Bitmap bmp = imageContainer.getBitmap();
                                        if (bmp != null) {
                                            // Passed through the same getCroppedRoundBitmap call
                                            // with 65 that onCrop uses, so the avatar from the
                                            // server and one just picked look alike; on a load
                                            // error the current image is kept.
                                            bmp = Utils.getCroppedRoundBitmap(bmp, 65);
                                            edit_personal_phone.setImageBitmap(bmp);
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {

                                    }
                                });
                            }
                            if (member.memberName != null && !member.memberName.equals("null")) {
                                personal_date_phone.setText(member.memberName);
                            } else {
                                personal_date_phone.setText("");
                            }
                            // Gender is shown as stored, without the checks applied to the other
                            // fields.
                            personal_gender.setText(member.memberGender);
                            if (member.memberCarId != null && !member.memberCarId.equals("null")) {
                                plate_number_detail.setText(member.memberCarId);
                            } else {
                                plate_number_detail.setText("");
                            }

                            // Shown only when the phone is present and not blank; memberEcn is not
                            // checked, so a null contact name appears as "(null)" through string
                            // concatenation.
                            if (member.memberEcp != null && !member.memberEcp.equals("null") && !StringUtils.isBlank(member.memberEcp)) {
                                // For example, memberEcn "Mum" with memberEcp "5550100" shows
                                // "(Mum)5550100".
                                emergency_contact_phone.setText("("+member.memberEcn+")" + member.memberEcp);
                            } else {
                                emergency_contact_phone.setText("");
                            }
                            if (member.memberUsual != null && !member.memberUsual.equals("null")) {
                                customer_common_destination.setText(member.memberUsual);
                            } else {
                                customer_common_destination.setText("");
                            }

                        }
                    }
                    break;
                case 2:
                    // Both senders of message 2 put a String in obj, which is why the CharSequence
                    // cast holds.
                    Toast.makeText(ThePersonalDataActivity.this, (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case STORAGE_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePic(getResources().getString(R.string.choice_head_pic));
                } else {
                    Snackbar.make(rootView, R.string.permission_storage_refuse, Snackbar.LENGTH_LONG)
                            .setAction(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PackageManager packageManager = getPackageManager();
                                    String package_name = "";
                                    try {
                                        // Looks up this app's own package name to build the
                                        // "package:" URI that the settings screen needs.
                                        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                        package_name = packageInfo.packageName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    Uri packageURI = Uri.parse("package:" + package_name);
                                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(i);
                                }
                            }).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Lets PicHelper clear what it holds before the activity is torn down.
        if (picHelper != null) {
            picHelper.clearAll();
        }
        super.onDestroy();
    }

    @Override
    public void onCrop(File file) {
        if (file.exists()) {
            Bitmap localBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (localBitmap != null) {
                bitmap = Utils.getCroppedRoundBitmap(localBitmap, 65);
            }
        }//负责上传显示
        updatePhoto(file);
    }
}
