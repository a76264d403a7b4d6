// Stand-in for the Bugly crash SDK (not served here): one user-info record and the time it was last uploaded.
package com.tencent.bugly.crashreport.biz;

public final class UserInfoBean {
    // When the record was last uploaded, in milliseconds.
    public long f;
}
