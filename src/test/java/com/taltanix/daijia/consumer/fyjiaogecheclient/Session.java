package com.taltanix.daijia.consumer.fyjiaogecheclient;

import android.content.SharedPreferences;

import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.igexin.sdk.PushManager;

import backend.Backend;
import backend.Store;

/**
 * A signed-in member for the job tests that start behind the login: registered in the backend stand-in, and
 * kept in the app's prefs and database as LoginPresenter keeps it after a login, with this device bound for pushes.
 */
public final class Session {

    private Session() {
    }

    public static Store.Member signIn(Backend backend, String phone) {
        Store.Member m = new Store.Member();
        m.memberId = backend.store.nextId();
        m.phone = phone;
        m.memberName = "张先生";
        m.memberGender = "先生";
        m.memberType = "个人用户";
        m.memberCompanyId = 1;
        m.memberCompanyName = backend.store.company(1).name;
        // Members and devices are keyed by phone. Signing in twice with one phone replaces the
        // earlier entry.
        backend.store.members.put(phone, m);
        backend.store.devices.put(phone, PushManager.getInstance().getClientid(App.me()));

        SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
        editor.putBoolean("login", true);
        editor.putBoolean("isAgreed", true);
        editor.putString("phone", phone);
        editor.putString("orderPhone", phone);
        editor.putLong("memberID", m.memberId);
        editor.putLong("memberCompanyId", m.memberCompanyId);
        editor.putInt("limitAmounts", m.limitAmounts);
        editor.putBoolean("memberInBlackList", false);
        editor.putBoolean("bindDevice", true);
        editor.apply();

        Member member = new Member();
        member.memberId = m.memberId;
        member.memberName = m.memberName;
        member.memberGender = m.memberGender;
        member.memberType = m.memberType;
        member.memberCompanyId = m.memberCompanyId;
        member.memberCompanyName = m.memberCompanyName;
        // The balance is kept as a string.
        member.memberBalance = "0";
        member.save();
        return m;
    }
}
