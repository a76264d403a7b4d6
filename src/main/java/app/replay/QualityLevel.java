package app.replay;

/**
 * Recording quality of a replay; VideoConfig maps the config codes 1 to 3 onto these. sizeScale
 * scales the screen's dp size to the recording size, bitRate is the encoder's bits per second.
 */
public enum QualityLevel {
    LOW(0.5f, 300_000),
    MEDIUM(0.75f, 600_000),
    HIGH(1.0f, 1_200_000);

    public final float sizeScale;
    public final int bitRate;

    QualityLevel(float sizeScale, int bitRate) {
        this.sizeScale = sizeScale;
        this.bitRate = bitRate;
    }
}
