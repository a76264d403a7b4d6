package app.replay;

import java.util.Set;

/**
 * A replay's settings: quality and frame rate (frames per second), and the tags the recording
 * carries. CrashInitializer builds it with the defaults and then sets the config's values.
 */
public final class ReplayOptions {
    public QualityLevel quality;
    public int frameRate;
    public Set<String> tags;

    public ReplayOptions(byte flags, int mask) {
        this.quality = QualityLevel.MEDIUM;
        this.frameRate = 1;
    }
}
