package app.looperwatch;

/**
 * One party watching a looper's messages through its LooperWatcher; the watcher is stopped once
 * the last listener is removed (DispatchTask's default kind).
 */
public interface LooperListener {
}
