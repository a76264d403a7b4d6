/*
 * Static registry of server base URLs: a set of recognized HTTPS endpoints filled once at class
 * load, plus a default URL.
 */
package app.monitor;

import java.util.HashSet;

public abstract class ServerUrls {
    public static final HashSet knownUrls = new HashSet();
    /**
     * Public and non-final, so other code may replace it; its starting value is also one of the
     * knownUrls entries.
     */
    public static String defaultUrl = "https://pro.bugly.qq.com";

    static {
        knownUrls.add("https://rmonitor.qq.com");
        knownUrls.add("https://t.rmonitor.qq.com");
        knownUrls.add("https://pre.rmonitor.qq.com");
        knownUrls.add("https://pro.bugly.qq.com");
        knownUrls.add("https://t.pro.bugly.qq.com");
        knownUrls.add("https://android.bugly.tencent.com");
        knownUrls.add("https://t.android.bugly.tencent.com");
        knownUrls.add("https://cloud.bugly.qq.com");
        knownUrls.add("https://buglycloud.test.ias.qq.com");
        knownUrls.add("https://buglypro.iot-tencent.com");
    }
}
