// Stand-in for the WeChat open SDK (not served here): a request to open a WeCom customer-service chat.
package com.tencent.mm.opensdk.modelbiz;

public final class WXOpenCustomerServiceChat {
    public static final class Req {
        public String corpId;
        public String url;
    }
}
