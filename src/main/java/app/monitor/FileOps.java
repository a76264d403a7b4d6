/*
 * Bundles listed files into a zip archive, storing each under its base file name with no folder
 * part.
 */
package app.monitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class FileOps {
    /**
     * Writes each listed file into a new zip at zipPath under its own name. False on any failure.
     */
    public static boolean zipFiles(String zipPath, List paths) {
        // Try-with-resources closes the zip stream on success and failure alike.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (Object path : paths) {
                File file = new File((String) path);
                // Two paths with the same file name make putNextEntry throw a duplicate-entry
                // error, so the call returns false.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    // Copies in 8 KB chunks until read returns -1 at end of file.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
            return true;
        } catch (Throwable t) {
            RLog.error(t);
            return false;
        }
    }
}
