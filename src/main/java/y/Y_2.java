package y;

/**
 * One image handed out by an image reader; closing it gives it back.
 */
public interface Y_2 extends AutoCloseable {
    @Override
    void close();
}
