/*
 * Binds the login screen's views to fields of a LoginActivity and clears those fields again.
 * inject looks up each of the fifteen views by id in source, casts it to the field's type and
 * stores it on the target. reset sets the same fifteen fields back to null. inject must run before
 * the activity uses any of these fields; after reset, any use of them throws a
 * NullPointerException.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * T is bounded by LoginActivity so the assignments below can reach its package-private fields,
 * which this class can access because it sits in the same package.
 */
public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
    public LoginActivity$$ViewInjector() {
    }

    /**
     * source is the object searched for views, and finder decides how that search is done; the
     * string "field 'x'" is a description used only in the error raised when a required view is
     * missing or has the wrong type.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Each line has two steps: findRequiredView fetches the view for the id, then castView
        // checks it against the field's type, using the same id and description for its error.
        target.img_country_select = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_country_select, "field 'img_country_select'"), R.id.img_country_select, "field 'img_country_select'");
        target.edit_phone_number = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_phone_number, "field 'edit_phone_number'"), R.id.edit_phone_number, "field 'edit_phone_number'");
        target.edit_auth_code = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_auth_code, "field 'edit_auth_code'"), R.id.edit_auth_code, "field 'edit_auth_code'");
        target.get_code = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.get_code, "field 'get_code'"), R.id.get_code, "field 'get_code'");
        // The field name differs from its id here: login is bound to R.id.login_button.
        target.login = (Button) finder.castView((View) finder.findRequiredView(source, R.id.login_button, "field 'login'"), R.id.login_button, "field 'login'");
        // Likewise cancle_button is bound to R.id.button_cancle, so the field name and the id must
        // be renamed together.
        target.cancle_button = (Button) finder.castView((View) finder.findRequiredView(source, R.id.button_cancle, "field 'cancle_button'"), R.id.button_cancle, "field 'cancle_button'");
        target.show_select = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.show_select, "field 'show_select'"), R.id.show_select, "field 'show_select'");
        target.china_select = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.china_select, "field 'china_select'"), R.id.china_select, "field 'china_select'");
        target.hongkong_select = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.hongkong_select, "field 'hongkong_select'"), R.id.hongkong_select, "field 'hongkong_select'");
        target.macao_select = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.macao_select, "field 'macao_select'"), R.id.macao_select, "field 'macao_select'");
        target.quhao = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.quhao, "field 'quhao'"), R.id.quhao, "field 'quhao'");
        target.country_select = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.country_select, "field 'country_select'"), R.id.country_select, "field 'country_select'");
        target.img_accept_agreement = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_accept_agreement, "field 'img_accept_agreement'"), R.id.img_accept_agreement, "field 'img_accept_agreement'");
        target.txt_accept_agreement = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_accept_agreement, "field 'txt_accept_agreement'"), R.id.txt_accept_agreement, "field 'txt_accept_agreement'");
        target.img_accept_agreement_container = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.img_accept_agreement_container, "field 'img_accept_agreement_container'"), R.id.img_accept_agreement_container, "field 'img_accept_agreement_container'");
    }

    /**
     * Drops every view reference held by the target, in the same order inject set them.
     */
    @Override
    public void reset(T target) {
        target.img_country_select = null;
        target.edit_phone_number = null;
        target.edit_auth_code = null;
        target.get_code = null;
        target.login = null;
        target.cancle_button = null;
        target.show_select = null;
        target.china_select = null;
        target.hongkong_select = null;
        target.macao_select = null;
        target.quhao = null;
        target.country_select = null;
        target.img_accept_agreement = null;
        target.txt_accept_agreement = null;
        target.img_accept_agreement_container = null;
    }
}
