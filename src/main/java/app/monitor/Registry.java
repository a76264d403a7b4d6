package app.monitor;

/** The registry a kind-18 ReportDispatcher belongs to; its listeners are kept in the dispatcher's map. */
public class Registry {
}
