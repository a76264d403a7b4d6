package app.codec;

import app.config.EncoderConfig;

import java.util.concurrent.Executor;

/**
 * Makes an encoder for a configuration, running its work on the given executor.
 */
public interface EncoderFactory {
    Object createEncoder(Executor executor, EncoderConfig config) throws Exception;
}
