/*
 * Builds a report's upload body as multipart form data with two parts. The first is a plain JSON
 * "params" part taken from the report. The second is a "file" part holding the encrypted bytes of
 * the file, or of the report's inline content when no file exists. Uploader sends the returned
 * bytes with the session key it passes in.
 */
package app.monitor.upload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.report.model.ReportData;
import report.ReportSink;

/**
 * Uploads the report as multipart form data: its params as JSON, then the file (or the inline
 * content when there is no file) encrypted with the session key.
 */
public class FileUploader extends Uploader {
    private static final String BOUNDARY = "27182818284590452353602874713526";
    public File file;

    public FileUploader(URL url, ReportData reportData, ReportSink result) {
        super(url, reportData, result);
    }

    @Override
    protected byte[] body(String sessionKey) throws Exception {
        byte[] content;
        // A file that is set but missing on disk falls back to the inline content, yet the part is
        // still named after that file.
        if (file != null && file.exists()) {
            content = Files.readAllBytes(file.toPath());
        } else if (reportData.content instanceof byte[]) {
            content = (byte[]) reportData.content;
        } else {
            // Any other content, null included, is sent as its string form in UTF-8, so null
            // content becomes the text "null".
            content = String.valueOf(reportData.content).getBytes(StandardCharsets.UTF_8);
        }
        String name = file != null ? file.getName() : "content";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"params\"\r\n"
                + "Content-Type: application/json\r\n\r\n" + reportData.params + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        // Only this part's bytes are encrypted; the params part and the boundary lines stay in
        // plain text.
        out.write(UploadCrypto.encrypt(sessionKey, content));
        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
