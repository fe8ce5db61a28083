// Stands in for the QQ Open SDK's Tencent (QQ share). QQ counts as not installed: a share answers the
// listener with an error and nothing is shared.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ未安装", "无法分享 " + params.getString(QQShare.SHARE_TO_QQ_TARGET_URL)));
    }

    // shareToQQ starts no QQ screen, so no activity result is QQ's
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
