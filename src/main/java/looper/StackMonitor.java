package looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The looper's stack sampler as the lag report sees it.
 */
public final class StackMonitor {

    /** A lag's full stack: the sampled call paths, in order, under "stacks". */
    public static JSONObject buildFullStack(StackMonitor owner, List<?> paths) throws JSONException {
        JSONArray stacks = new JSONArray();
        for (Object path : paths) {
            stacks.put(String.valueOf(path));
        }
        return new JSONObject().put("stacks", stacks);
    }
}
