package app.core;

/**
 * A deadline of the focus-and-metering run numbered sequence: kind 0, its focus timeout, ends it
 * unfocused; kind 1, its auto-cancel, cancels it. Once a later run has started, nothing is done.
 */
public final class MeteringTimeoutTask implements Runnable {
    public final int kind;
    public final long sequence;
    public final MeteringController controller;

    public MeteringTimeoutTask(int kind, long sequence, MeteringController controller) {
        this.kind = kind;
        this.sequence = sequence;
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.meteringSequence != sequence) {
            return;
        }
        if (kind == 0) {
            controller.completeFocus(false);
        } else {
            controller.cancelMetering();
        }
    }
}
