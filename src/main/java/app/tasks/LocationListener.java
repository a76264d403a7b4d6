package app.tasks;

import app.frames.OutputFrame;

/**
 * Told of each input taken, each output made and each close, by stream index.
 */
public abstract class LocationListener {
    public abstract void onInput(int index, InputItem item);

    public abstract void onOutput(int index, OutputFrame frame);

    public abstract void onClosed(int index);
}
