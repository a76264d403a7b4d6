package report;

/**
 * Told how one report's upload ended: onEventLogged when it was delivered, onReportEnd with the
 * failure code and detail when not.
 */
public interface ReportSink {
    void onReportEnd(int code, int subCode, int count, String detail);

    void onEventLogged(int code, int count);

    void onVoid();
}
