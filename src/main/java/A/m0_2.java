package A;

/**
 * Told when an image reader has an image ready.
 */
public interface m0_2 {
    void onImageAvailable(n0 reader);
}
