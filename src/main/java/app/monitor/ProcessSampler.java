package app.monitor;

/**
 * Told each time a sample with the given request id is taken.
 */
public interface ProcessSampler {
    void onSample(int requestId);
}
