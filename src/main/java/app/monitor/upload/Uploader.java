package app.monitor.upload;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.monitor.log.MonitorLog;
import app.report.model.ReportData;
import report.ReportSink;

/**
 * One report's upload: opens the POST connection with the headers, writes the encrypted body and
 * reports the outcome to result (onEventLogged on HTTP 200, else onReportEnd with the code).
 */
public abstract class Uploader {
    public final URL url;
    public final ReportData reportData;
    public final ReportSink result;
    protected boolean reported;

    protected Uploader(URL url, ReportData reportData, ReportSink result) {
        this.url = url;
        this.reportData = reportData;
        this.result = result;
    }

    /** Whether this upload already went through. */
    public boolean isReported() {
        return reported;
    }

    /** A POST connection with the headers set, or null when it cannot be opened. */
    public HttpURLConnection openConnection(Map<String, String> headers) {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            return connection;
        } catch (IOException e) {
            MonitorLog.logger.error("RMonitor_report", "open connection failed: " + e);
            return null;
        }
    }

    protected abstract byte[] body(String sessionKey) throws Exception;

    public void writeBody(String sessionKey, HttpURLConnection connection) throws Exception {
        if (connection == null) {
            throw new IOException("no connection");
        }
        byte[] body = body(sessionKey);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int code = connection.getResponseCode();
        if (code == 200) {
            reported = true;
            if (result != null) {
                result.onEventLogged(reportData.dbId, 0);
            }
        } else if (result != null) {
            result.onReportEnd(code, reportData.dbId, 0, "http code " + code);
        }
    }
}
