package app.looperwatch;

import android.util.Printer;

/**
 * The printer a LooperWatcher sets as its looper's message logging; it passes every line on to the
 * printer the looper had before, which is put back when the watcher stops.
 */
public final class MessagePrinter implements Printer {
    public final Printer originPrinter;

    public MessagePrinter(Printer originPrinter) {
        this.originPrinter = originPrinter;
    }

    @Override
    public void println(String x) {
        if (originPrinter != null) {
            originPrinter.println(x);
        }
    }
}
