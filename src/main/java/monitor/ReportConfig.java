package monitor;

/**
 * The configuration a report collector is made with.
 */
public class ReportConfig {
}
