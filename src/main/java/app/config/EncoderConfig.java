package app.config;

/**
 * What a video encoder is configured with; handed on to the encoder factory.
 */
public class EncoderConfig {
}
