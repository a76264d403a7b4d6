// Stand-in for the Bugly monitoring SDK (not served here): the builder of its start-up settings.
package R5;

import android.os.Build;

import java.util.ArrayList;

public final class a_2 {
    public final String a;
    public final String b;
    // App version, build number, device (unique) id, user id, device model.
    public String c;
    public String d;
    public String e;
    public String f;
    public String g = Build.MODEL;
    // Debug mode and the SDK's log level.
    public boolean h;
    public b_2 i = b_2.b;
    // App channel.
    public String j;
    public boolean m;
    // Server host; there is no server here, so nothing is sent to it.
    public String n;
    // Names of the monitors to run.
    public final ArrayList p = new ArrayList();

    public a_2(String appId, String appKey) {
        this.a = appId;
        this.b = appKey;
    }
}
