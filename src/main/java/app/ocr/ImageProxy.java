package app.ocr;

/**
 * One image handed out by an image reader; closing it gives it back.
 */
public interface ImageProxy extends AutoCloseable {
    @Override
    void close();
}
