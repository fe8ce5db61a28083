/*
 * Shows the about page from values kept in preferences: an optional banner image loaded through
 * Volley, plus a website and a phone number. Tapping the website opens a browser, and tapping the
 * number opens the dialler.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;

/**
 * 描述:关于我们（启动时保存的 aboutImage、aboutWeb、aboutTel）
 */
public class AboutUs extends BaseActivity implements View.OnClickListener {

    private TextView about_web, about_tel;
    private String aboutWeb, aboutTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        SharedPreferences preferences = getMyPreferences();
        aboutWeb = preferences.getString("aboutWeb", "");
        aboutTel = preferences.getString("aboutTel", "");
        String aboutImage = preferences.getString("aboutImage", "");
        // A blank URL means the image view is given no request.
        if (StringUtils.isNotBlank(aboutImage)) {
            // A new request queue is created each time this page is opened.
            ImageLoader imageLoader = new ImageLoader(Volley.newRequestQueue(this), new BitmapCache());
            ((NetworkImageView) findViewById(R.id.about_image)).setImageUrl(aboutImage, imageLoader);
        }
        about_web = (TextView) findViewById(R.id.about_web);
        about_tel = (TextView) findViewById(R.id.about_tel);
        // Both labels are filled even when their values are blank, using the formatted string
        // resources.
        about_web.setText(getString(R.string.about_web, aboutWeb));
        about_tel.setText(getString(R.string.about_tel, aboutTel));
        about_web.setOnClickListener(this);
        about_tel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent, and a blank value makes its tap do nothing.
        if (v == about_web && StringUtils.isNotBlank(aboutWeb)) {
            // ACTION_VIEW hands the stored URL to whichever app handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(aboutWeb)));
        }
        if (v == about_tel && StringUtils.isNotBlank(aboutTel)) {
            Utils.call(this, aboutTel);
        }
    }
}
