// Stand-in for the WeChat open SDK (not served here): makes the handle that hands requests over to
// the WeChat app (package com.tencent.mm) by starting it with the request in the intent's extras.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

public final class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE) != null;
            }

            @Override
            public boolean sendReq(WXOpenCustomerServiceChat.Req req) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
                if (intent == null) {
                    return false;
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("appId", registeredAppId);
                intent.putExtra("corpId", req.corpId);
                intent.putExtra("url", req.url);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
