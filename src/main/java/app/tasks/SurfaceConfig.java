package app.tasks;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A capture session's configuration: its output configs, and the repeating request with the
 * outputs it targets.
 */
public class SurfaceConfig {
    public final Set outputConfigs = new LinkedHashSet();
    public final Repeating repeatingConfig = new Repeating();

    public static final class Repeating {
        public final List outputs = new ArrayList();
    }
}
