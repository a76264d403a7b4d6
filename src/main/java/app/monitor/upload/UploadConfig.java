package app.monitor.upload;

/**
 * Upload settings. Version 2 of the body encryption wraps the session key with the server's public
 * key, which this build does not hold, so it stays off unless set.
 */
public final class UploadConfig {
    public static volatile boolean encryptionV2;

    private UploadConfig() {
    }

    public static boolean useEncryptionV2() {
        return encryptionV2;
    }
}
