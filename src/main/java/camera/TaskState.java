package camera;

/**
 * One output of a processing node; state holds its target bits (1 preview, 2 video, 4 image).
 */
public final class TaskState {
    public final int state;

    public TaskState(int state) {
        this.state = state;
    }
}
