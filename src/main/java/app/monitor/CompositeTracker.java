package app.monitor;

import events.TrackerListener;

import java.util.ArrayList;

/** Forwards every call to each non-null child. */
public final class CompositeTracker implements ProcessSampler, TrackerListener {
    public final ArrayList children;

    /**
     * The list is stored as given, not copied, so later changes by the caller are seen by every
     * forwarded call.
     */
    public CompositeTracker(ArrayList children) {
        this.children = children;
    }

    @Override
    public final void onSample(int requestId) {
        // Children are visited in list order; a null slot is skipped and does not stop forwarding
        // to later children.
        for (CompositeTracker item : (ArrayList<CompositeTracker>) this.children) {
            if (item == null) continue;
            item.onSample(requestId);
        }
    }

    public final void accept(DumpReport dumpReport) {
        for (CompositeTracker item : (ArrayList<CompositeTracker>) this.children) {
            if (item == null) continue;
            item.accept(dumpReport);
        }
    }

    public final ArrayList gatherEntries() {
        ArrayList<Object> list = new ArrayList<Object>();
        for (CompositeTracker item : (ArrayList<CompositeTracker>) this.children) {
            if (item == null) continue;
            // Results are concatenated in child order; with no non-null children the returned list
            // is empty.
            list.addAll(item.gatherEntries());
        }
        return list;
    }

    public final void stop() {
        for (CompositeTracker item : (ArrayList<CompositeTracker>) this.children) {
            if (item == null) continue;
            item.stop();
        }
    }

    @Override
    public final void onUpdate(int requestId, DumpData dumpData) {
        for (CompositeTracker item : (ArrayList<CompositeTracker>) this.children) {
            if (item == null) continue;
            item.onUpdate(requestId, dumpData);
        }
    }

    public final void start() {
        for (CompositeTracker item : (ArrayList<CompositeTracker>) this.children) {
            if (item == null) continue;
            item.start();
        }
    }
}
