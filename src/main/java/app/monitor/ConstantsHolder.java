package app.monitor;

// Holds a shared AppConfig instance.
public abstract class ConstantsHolder {

    public static final AppConfig config;

    static {
        // Created once when the class loads; every reader shares this instance.
        AppConfig instance = new AppConfig(1);
        config = instance;
    }
}
