/*
 * Serializes the report's params to JSON, gzips them, then encrypts the gzipped bytes with the
 * session key for Uploader to send.
 */
package app.monitor.upload;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import app.report.model.ReportData;
import report.ReportSink;

/** Uploads the report's params as JSON, gzipped and then encrypted with the session key. */
public class JsonUploader extends Uploader {
    public JsonUploader(URL url, ReportData reportData, ReportSink result) {
        super(url, reportData, result);
    }

    @Override
    protected byte[] body(String sessionKey) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try block closes the gzip stream before the buffer is read, which flushes the gzip
        // trailer into it.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(reportData.params.toString().getBytes(StandardCharsets.UTF_8));
        }
        return UploadCrypto.encrypt(sessionKey, bytes.toByteArray());
    }
}
