// Stand-in for the Bugly crash SDK (not served here): a crash record, its launch id and its named values.
package com.tencent.bugly.crashreport.crash;

import java.util.HashMap;

public final class CrashDetailBean {
    // The process launch id the crash happened in.
    public String d;
    private final HashMap<String, String> values = new HashMap<>();

    public String b(String key) {
        return values.get(key);
    }

    public void c(String key, String value) {
        values.put(key, value);
    }
}
