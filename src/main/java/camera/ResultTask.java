package camera;

/**
 * What the recorder keeps once its encoder's set-up has come back (TaggedDispatcher tag 12 hands
 * it to VideoRecorder.resultTask).
 */
public final class ResultTask {
}
