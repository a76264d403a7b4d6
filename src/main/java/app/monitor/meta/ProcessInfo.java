/*
 * Mutable record describing one process and its launch. Callers fill it in field by field, and it
 * prints as comma-separated name = value pairs.
 */
package app.monitor.meta;

import org.json.JSONObject;

public final class ProcessInfo {
    /**
     * rx and tx keep Java's default of 0, since the constructor does not set them.
     */
    public int rx;

    public int tx;

    public String processName;

    public String type;

    public String processLaunchId;

    public String host;

    public String frontState;

    public String netState;

    public int pid;

    public String appVersion;

    public String hotPatchNum;

    public JSONObject userData;

    public String launchId;

    /**
     * Every string starts empty rather than null until a caller changes it. pid starts at -1, and
     * userData starts as an empty JSON object, so toString has something to print for each.
     */
    public ProcessInfo() {
        this.processName = "";
        this.launchId = "";
        this.type = "";
        this.processLaunchId = "";
        this.host = "";
        this.frontState = "";
        this.netState = "";
        this.pid = -1;
        this.appVersion = "";
        this.hotPatchNum = "";
        this.userData = new JSONObject();
    }

    /**
     * pid is left out of this text, and the output has no surrounding brackets.
     */
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        String name = this.processName;
        builder.append("processName = ");
        builder.append(name);
        builder.append(", processLaunchID = ");
        builder.append(this.processLaunchId);
        builder.append(", host = ");
        builder.append(this.host);
        builder.append(", frontState = ");
        builder.append(this.frontState);
        builder.append(", netState = ");
        builder.append(this.netState);
        builder.append(", rx = ");
        builder.append(this.rx);
        builder.append(", tx = ");
        builder.append(this.tx);
        builder.append(", appVersion = ");
        builder.append(this.appVersion);
        builder.append(", hotPatchNum = ");
        builder.append(this.hotPatchNum);
        builder.append(", userData = ");
        builder.append(this.userData);
        builder.append(", launchID = ");
        builder.append(this.launchId);
        builder.append(", type = ");
        builder.append(this.type);
        return builder.toString();
    }
}
