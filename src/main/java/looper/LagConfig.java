package looper;

/**
 * A looper monitor's lag settings: a message taking longer than lagThreshold ms is a lag; stacks
 * are sampled every sampleInterval ms.
 */
public final class LagConfig {
    public long lagThreshold;
    public long sampleInterval;
}
