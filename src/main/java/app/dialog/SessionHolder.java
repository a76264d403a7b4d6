/*
 * Immutable holder keeping a single ConnectionMap session reference.
 */
package app.dialog;

public final class SessionHolder {
    public final ConnectionMap session;

    public SessionHolder(ConnectionMap session) {
        this.session = session;
    }
}
