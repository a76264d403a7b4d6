package app.core;

/**
 * The values read from the camera's last capture result. A value the result did not carry is null.
 */
public final class CaptureState {
    public Integer iso;
    public Long exposureTimeNs;
    public Float aperture;
    public Integer afState;

    /** The name of a CONTROL_AF_STATE value. */
    public static String afStateName(int afState) {
        switch (afState) {
            case 0:
                return "INACTIVE";
            case 1:
                return "PASSIVE_SCAN";
            case 2:
                return "PASSIVE_FOCUSED";
            case 3:
                return "ACTIVE_SCAN";
            case 4:
                return "FOCUSED_LOCKED";
            case 5:
                return "NOT_FOCUSED_LOCKED";
            case 6:
                return "PASSIVE_UNFOCUSED";
            default:
                return "UNKNOWN";
        }
    }
}
