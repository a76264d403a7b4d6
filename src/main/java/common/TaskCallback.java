package common;

import app.audio.AudioSource;

import camera.SurfaceOutput;

import queue.TaskQueue;

/**
 * Kind 11: the processor (first) takes the surface output (second) to draw into. Kind 28: the
 * audio source's (first) amplitude goes to its callback (second). Kind 25: the error (second)
 * goes to the audio source callback (first).
 */
public final class TaskCallback implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    public TaskCallback(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 11:
                ((TaskQueue) this.first).outputs.add((SurfaceOutput) this.second);
                return;
            case 28:
                ((AudioSource.AudioSourceCallback) this.second).onAmplitudeValue(((AudioSource) this.first).amplitude);
                return;
            default:
                ((AudioSource.AudioSourceCallback) this.first).onError((Throwable) this.second);
                return;
        }
    }
}
