package app.monitor;

import app.monitor.log.MonitorLog;

// Reporter implementation for ATTA events.  The delegate stays null
// if the ConfigEventReporter class cannot be instantiated.
public final class AttaReporter implements EventReporter {

    /**
     * Assigned exactly once, in the finally block of the constructor.
     */
    public final EventReporter delegate;  // may be null if reporter instantiation failed

    public AttaReporter() {
        EventReporter sp = null;
        Class cls = ConfigEventReporter.class;
        try {
            // newInstance needs an accessible no-arg constructor. Any Throwable, including
            // class-initialisation errors, is logged and leaves delegate null.
            Object next = cls.newInstance();
            sp = (EventReporter) next;
        } catch (Throwable th) {
            MonitorLog.logger.error("", "init atta report fail", th);
        } finally {
            this.delegate = sp;
        }
    }

    @Override
    public final void reportConfigEvent(int result, long costMs, int updateId) {
        EventReporter eventReporter = this.delegate;
        // When there is no delegate, events are silently dropped.
        if (eventReporter != null) {
            eventReporter.reportConfigEvent(result, costMs, updateId);
        }
    }
}
