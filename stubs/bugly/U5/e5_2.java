// Stand-in for the Bugly monitoring SDK (not served here): its started flag, the user id (kept
// in bugly/user_id under the app's files directory) and its own warnings.
package U5;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class e5_2 {
    public static volatile boolean a;
    public static volatile String userId = "";

    public static void w(Context context, String id) {
        userId = id;
        File dir = new File(context.getFilesDir(), "bugly");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "user_id"))) {
            out.write(id.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            o("user id not recorded: " + e);
        }
    }

    public static void o(String message) {
        Log.w("Bugly", message);
    }
}
