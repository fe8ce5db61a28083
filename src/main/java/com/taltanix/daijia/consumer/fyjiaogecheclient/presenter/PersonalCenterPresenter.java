/*
 * Loads a member's profile from the server, caches parts of it locally and shows it through the
 * view interface. loadMember shows a loading indicator and calls the API. On success it writes
 * limitAmounts and memberInBlackList to preferences, replaces the stored Member row and posts
 * message 0. On error it posts message 5 with a text. The Handler turns those messages into view
 * calls; for message 0 it reads the member back through findMember and forces a logout when the
 * member's company id differs from the stored memberCompanyId.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.PersonalCenterViewInterface;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterPresenter extends BasePresenter {

    Handler handler;
    private Context context;
    private PersonalCenterViewInterface view;
    SharedPreferences preferences;

    public PersonalCenterPresenter(PersonalCenterViewInterface view, Context context) {
        this.context = context;
        this.view = view;
        preferences = getMyPreferences(context);
        // The Handler is bound to the looper of the thread that runs the constructor, so results
        // from the network callbacks reach the view on that thread. Message 0 means the member
        // data was saved; message 5 carries an error string in obj.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        view.hideLoading(context);
                        Member member1 = findMember();//从本地查询出数据
                        // The default of -1 means that when no memberCompanyId was stored, the
                        // check below fails for any member whose company id is not -1, which leads
                        // to a logout.
                        long mMemberCompanyId = preferences.getLong("memberCompanyId",-1);
                        // When no local row exists, the company check is skipped and showBasic
                        // receives null.
                        if(member1 != null){
                            if (mMemberCompanyId != member1.memberCompanyId){//memberCompanyId和登录id不符合
                                view.showMessage(context,context.getResources().getString(R.string.re_login));
                                view.logout();
                                // This break leaves the switch, so showBasic is not reached after
                                // a logout.
                                break;
                            }
                        }
                        view.showBasic(member1);

                        break;
                    case 5:
                        view.hideLoading(context);
                        String result = (String) msg.obj;
                        // The exact server text "no_vip" is replaced by a localized message and a
                        // logout; any other text is shown as it is.
                        if(result.equals("no_vip")){
                            view.showMessage(context,context.getResources().getString(R.string.no_user));
                            view.logout();
                        }else {
                            view.showMessage(context, result);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void loadMember(String phone) {
        view.showLoading(context);
        Api.getInstance().loadMemberInfo(phone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String result) {
                Gson gson = new Gson();
                try {
                    JSONObject jb = new JSONObject(result);
                    // optInt and optBoolean yield 0 and false for absent keys, and those defaults
                    // then overwrite earlier stored values.
                    int limitAmounts = jb.optInt("limitAmounts");
                    boolean memberInBlackList = jb.optBoolean("memberInBlackList");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("limitAmounts",limitAmounts);
                    editor.putBoolean("memberInBlackList",memberInBlackList);
                    editor.apply();

                    // The same response text is parsed a second time, now by Gson, into a Member.
                    Member member = gson.fromJson(result, Member.class);//取到数据进行保存
                    if (member != null) {
                        // The old row is found through the memberID preference, the same key
                        // findMember reads, so both must refer to the same stored id.
                        Member.deleteByID(getMyPreferences(context).getLong("memberID", 0));//删除本地存入到数据库中的原有数据
                        member.save();//保存新的会员数据
                    }
                    // Message 0 is sent only when JSON parsing succeeded; after a JSONException no
                    // message is sent, so hideLoading is not called on that path.
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void doError(String error) {
                Message msg = handler.obtainMessage();
                msg.obj = error;
                msg.what = 5;
                msg.sendToTarget();
            }

            @Override
            public void connErr() {
                Message msg = handler.obtainMessage();
                msg.obj = context.getResources().getString(R.string.conn_error);
                msg.what = 5;
                msg.sendToTarget();
            }
        });


    }

    /**
     * Looks up the member by the memberID preference, which is 0 when unset; the result can be
     * null, and the handler checks for that.
     */
    public Member findMember() {
        long memberId = preferences.getLong("memberID", 0);
        Member member = Member.findOne(memberId);
        return member;
    }
}
