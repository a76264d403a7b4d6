package app.video;

/**
 * What the recorded video is asked to be; handed on to the encoder's configuration.
 */
public class VideoSpec {
}
