package app.imaging.decode;

/** A buffered image stream's mark limit and its buffer. */
public class BufferedImageStream {
    public byte[] buffer;
    public int markLimit;

    public BufferedImageStream(byte[] buffer) {
        this.buffer = buffer;
    }
}
