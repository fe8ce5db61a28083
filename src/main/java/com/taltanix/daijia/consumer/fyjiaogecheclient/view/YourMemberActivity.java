/*
 * Shared base for the screens that change one member detail. loadMember reads the local Member row
 * by the stored memberID. save sends the stored phone plus the five optional items to the server.
 * After success it lets the subclass apply the change locally, replaces the stored row, toasts and
 * finishes. Server or connection errors hide loading, show a toast and keep the screen open for
 * another try.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;

/**
 * 描述:修改会员资料的一项（YourName、YourChePaiHao、YourJinjiLianxiren、YourChangYongMudidi 共用）：
 * 送到服务器，成功后改本地存的 Member
 */
public abstract class YourMemberActivity extends BaseActivity {

    /**
     * Null until loadMember runs, and still null if no row matches the stored id.
     */
    protected Member member;

    protected void loadMember() {
        // memberID falls back to 0 when it was never stored.
        member = Member.findOne(getMyPreferences().getLong("memberID", 0));
    }

    /**
     * 把改动写进本地的 Member
     */
    protected abstract void apply(Member member);

    /**
     * 只送改了的项，其余为 null
     */
    protected void save(String name, String carId, String ecn, String ecp, String usual) {
        showLoading(this);
        // The stored phone (empty if absent) goes with the five items; callers pass null for every
        // item they leave unchanged.
        Api.getInstance().updateMember(getMyPreferences().getString("phone", ""), name, carId, ecn, ecp, usual,
                new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        hideLoading(YourMemberActivity.this);
                        // With no local member, the server is updated but no local row is written.
                        if (member != null) {
                            apply(member);
                            // Deleting by id before saving replaces the old row with the edited
                            // one.
                            Member.deleteByID(member.memberId);
                            member.save();
                        }
                        ToastUtil.showMessage(YourMemberActivity.this, getString(R.string.save_succeed));
                        // The screen closes only on success; error paths keep the entered text.
                        finish();
                    }

                    @Override
                    public void doError(String message) {
                        hideLoading(YourMemberActivity.this);
                        ToastUtil.showMessage(YourMemberActivity.this, message);
                    }

                    @Override
                    public void connErr() {
                        hideLoading(YourMemberActivity.this);
                        ToastUtil.showMessage(YourMemberActivity.this, getString(R.string.conn_error));
                    }
                });
    }
}
