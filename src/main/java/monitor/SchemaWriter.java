package monitor;

/**
 * Told whether the stored user-info records were uploaded.
 */
public interface SchemaWriter {
    void onUserInfoUploaded(boolean success, String message);
}
