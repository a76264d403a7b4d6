package app.monitor;

/**
 * Where ExitFileManager keeps its exit records; it holds nothing of its own yet.
 */
public final class ExitFileStore {
}
