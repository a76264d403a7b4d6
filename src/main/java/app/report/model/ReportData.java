package app.report.model;

import org.json.JSONObject;

/**
 * One report: its parameters (the JSON sent), how many events it counts, its row in the report
 * database, the upload type, the event name and, for a file upload, the file path or the inline
 * content.
 */
public class ReportData {
    public JSONObject params = new JSONObject();
    public int count;
    public int dbId;
    public int uploadType;
    public String eventName;
    public String filePath = "";
    public Object content;
    // Whether the upload succeeded, once it has ended.
    public boolean succeeded;

    public String getFilePath() {
        return filePath;
    }

    public void markResult(boolean succeeded) {
        this.succeeded = succeeded;
    }

    // The params as they are sent.
    public JSONObject build() {
        return params;
    }
}
