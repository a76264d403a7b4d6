package app.monitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Appends the linkages of a report: the attribute names (such as "looper.looper_stack") that the
 * report is to be linked with go into Attributes.linkages, Attributes being made if missing.
 */
public class LinkageSource {
    public final byte flags;
    public final int kind;

    public LinkageSource(byte flags, int kind) {
        this.flags = flags;
        this.kind = kind;
    }

    public void appendLinkages(JSONObject report, List<String> names) throws JSONException {
        JSONObject attributes = report.optJSONObject("Attributes");
        if (attributes == null) {
            attributes = new JSONObject();
            report.put("Attributes", attributes);
        }
        JSONArray linkages = new JSONArray();
        for (String name : names) {
            linkages.put(name);
        }
        attributes.put("linkages", linkages);
    }
}
