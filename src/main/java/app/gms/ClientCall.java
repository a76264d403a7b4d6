package app.gms;

/** A call run against a connected client, completing the given task source. */
public interface ClientCall {
    void execute(Object client, Object source);
}
