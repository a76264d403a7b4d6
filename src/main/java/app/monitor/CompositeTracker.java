/*
 * Fans out tracker calls in list order over a child list supplied by the caller. Sample and update
 * events reach children that implement ProcessSampler or TrackerListener. Start, stop, accept and
 * gatherEntries go only to children that are themselves CompositeTracker, so a tree of composites
 * passes them down to every nested composite.
 */
package app.monitor;

import events.TrackerListener;

import java.util.ArrayList;

/** Forwards every call to each child of the type that declares it; other children are skipped. */
public final class CompositeTracker implements ProcessSampler, TrackerListener {
    /**
     * The list is stored as given, so later changes by the caller show up in every fan-out; it may
     * mix child types.
     */
    public final ArrayList children;

    public CompositeTracker(ArrayList children) {
        this.children = children;
    }

    @Override
    public final void onSample(int requestId) {
        for (Object item : this.children) {
            if (!(item instanceof ProcessSampler)) continue;
            ((ProcessSampler) item).onSample(requestId);
        }
    }

    public final void accept(DumpReport dumpReport) {
        for (Object item : this.children) {
            if (!(item instanceof CompositeTracker)) continue;
            ((CompositeTracker) item).accept(dumpReport);
        }
    }

    /**
     * Concatenates entries from nested composites depth-first in child order; other children add
     * nothing, so with no nested composites the result is empty.
     */
    public final ArrayList gatherEntries() {
        ArrayList<Object> list = new ArrayList<Object>();
        for (Object item : this.children) {
            if (!(item instanceof CompositeTracker)) continue;
            list.addAll(((CompositeTracker) item).gatherEntries());
        }
        return list;
    }

    public final void stop() {
        for (Object item : this.children) {
            if (!(item instanceof CompositeTracker)) continue;
            ((CompositeTracker) item).stop();
        }
    }

    /**
     * A child implementing both interfaces receives both onSample and onUpdate, and so does a
     * nested composite.
     */
    @Override
    public final void onUpdate(int requestId, DumpData dumpData) {
        for (Object item : this.children) {
            if (!(item instanceof TrackerListener)) continue;
            ((TrackerListener) item).onUpdate(requestId, dumpData);
        }
    }

    public final void start() {
        for (Object item : this.children) {
            if (!(item instanceof CompositeTracker)) continue;
            ((CompositeTracker) item).start();
        }
    }
}
