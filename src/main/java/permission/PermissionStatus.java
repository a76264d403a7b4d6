package permission;

/** The activity-recognition permission's state as the Dart side is told it. */
public enum PermissionStatus {
    GRANTED,
    DENIED,
    PERMANENTLY_DENIED
}
