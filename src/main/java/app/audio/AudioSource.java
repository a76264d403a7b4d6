package app.audio;

import app.executors.SequentialExecutor;

/**
 * The audio source's state and the callback it reports to. state holds 1 configured, 2 started,
 * 3 released; the callback can be set only while configured.
 */
public final class AudioSource {
    public int state = 1;
    public SequentialExecutor callbackExecutor;
    public Object callback;
}
