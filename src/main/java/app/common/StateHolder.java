package app.common;

/** Holds one int state. */
public class StateHolder {
    public int state;

    public StateHolder(int state) {
        this.state = state;
    }
}
