package app.report;

import app.report.model.ReportData;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A report with its send state, as the metrics batch keeps it; the monitor's own reports also
 * carry the user they are for, whether they go first, and whether their attached file is deleted
 * once sent.
 */
public final class Report extends ReportData implements Serializable {
    public final ReportState state = new ReportState();
    public String userId;
    public boolean highPriority;
    public boolean deleteFileAfterSend;

    public Report() {
    }

    public Report(String userId, String eventName, JSONObject params) {
        this.userId = userId;
        this.eventName = eventName;
        this.params = params;
    }

    public void addFile(String path, boolean deleteAfterSend) {
        this.filePath = path;
        this.deleteFileAfterSend = deleteAfterSend;
    }
}
