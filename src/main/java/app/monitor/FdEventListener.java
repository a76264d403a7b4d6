/*
 * Watches a file descriptor registered with an Android MessageQueue and sets the fd-leak switch to
 * triggered when a signal byte arrives on it.
 */
package app.monitor;

import android.os.MessageQueue;

import com.tencent.rmonitor.fd.FdLeakMonitor;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import app.fd.FdLeakSwitch;
import app.monitor.log.MonitorLog;

public final class FdEventListener implements MessageQueue.OnFileDescriptorEventListener {
    @Override
    public final int onFileDescriptorEvents(FileDescriptor fileDescriptor, int events) {
        // Only readable data is checked for a leading 'e'.
        if (events == EVENT_INPUT) {
            try {
                FileInputStream fis = new FileInputStream(fileDescriptor);
                // Each event reads at most 1024 bytes, and only the first byte is checked.
                byte[] buf = new byte[1024];
                // A leading 'e' byte on the descriptor triggers the switch
                if (fis.read(buf) > 0 && buf[0] == 101) {
                    FdLeakSwitch.instance.setTriggered(true);
                }
            } catch (Throwable th) {
                // If reading fails, leak detection is turned off for this run, the error is
                // logged, and returning 0 unregisters this listener.
                FdLeakMonitor.nEnableLeakDetectThisTime(false);
                MonitorLog.logger.exception("RMonitor_FdLeak_Monitor", th);
                return 0;
            }
        }
        // Returning EVENT_INPUT keeps the listener registered for later input events.
        return EVENT_INPUT;
    }
}
