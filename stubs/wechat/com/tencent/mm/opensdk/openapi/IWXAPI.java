// Stand-in for the WeChat open SDK (not served here): the app's handle on WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

public interface IWXAPI {
    /** Records the app id sent along with later requests; true when WeChat can be opened. */
    boolean registerApp(String appId);

    /** Opens WeChat with the request; false when WeChat is not installed. */
    boolean sendReq(WXOpenCustomerServiceChat.Req req);
}
