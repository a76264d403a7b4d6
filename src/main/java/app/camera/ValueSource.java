package app.camera;

/** Gives one value when asked, such as resolved audio settings. */
public interface ValueSource {
    Object get();
}
