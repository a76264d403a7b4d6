package app.replay;

/**
 * A recording's geometry and rate: size in pixels, the factors mapping screen pixels to it, frames
 * per second and the encoder's bit rate.
 */
public final class CommonMonitor {
    public final int width;
    public final int height;
    public final float scaleX;
    public final float scaleY;
    public final int frameRate;
    public final int bitRate;

    public CommonMonitor(int width, int height, float scaleX, float scaleY, int frameRate, int bitRate) {
        this.width = width;
        this.height = height;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
    }
}
