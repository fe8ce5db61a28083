/*
 * Saves the user's language choice and restarts the app from SplashActivity. The activity
 * registers itself with AppManager, and its three option rows share one click handler. That
 * handler stores a number for the choice, then closes all registered activities.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;

public class ChangeLanguageActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.auto)
    RelativeLayout auto;
    @InjectView(R.id.zh)
    RelativeLayout zh;
    @InjectView(R.id.zh_tw)
    RelativeLayout zh_tw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.inject(this);
        auto.setOnClickListener(this);
        zh.setOnClickListener(this);
        zh_tw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        SharedPreferences.Editor editor = getPreferencesEditor();
        // Maps auto to 1, zh to 2 and zh_tw to 3 under the key user_choice_language; a click from
        // any other view keeps the default 1.
        int language = 1;
        switch (id) {
            case R.id.auto:
                language = 1;
                break;
            case R.id.zh:
                language = 2;
                break;
            case R.id.zh_tw:
                language = 3;
                break;
        }
        editor.putInt("user_choice_language", language);
        // commit writes synchronously, so the choice is stored before every registered activity is
        // finished and the splash screen starts.
        editor.commit();
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(ChangeLanguageActivity.this, SplashActivity.class);
        startActivity(intent);

    }
}
