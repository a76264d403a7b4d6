package app.tasks;

/**
 * What a video source tells the recorder about itself (its timebase); handed on to the encoder's
 * configuration.
 */
public class VideoSourceInfo {
}
