package app.upload;

import app.report.model.ReportData;
import app.sending.ReportSender;

import java.util.ArrayList;

/**
 * Sends a batch of reports one by one; with clear set the batch is emptied once handed on.
 */
public final class BatchUploader {
    public static void upload(ArrayList reports, boolean clear) {
        for (Object report : reports) {
            ReportSender.INSTANCE.send((ReportData) report, null);
        }
        if (clear) {
            reports.clear();
        }
    }
}
