package report;

/**
 * Hands a finished metric on to be reported; the battery monitor holds one, none is set yet.
 */
public final class MetricReporter {
}
