/*
 * Implements the three location-listener callbacks with empty bodies, so any input, output or
 * close event passed to it is ignored.
 */
package app.tasks;

import app.frames.OutputFrame;

public final class EmptyCallback extends LocationListener{
    @Override
    public final void onInput(int index, InputItem item) {
    }

    @Override
    public final void onOutput(int index, OutputFrame frame) {
    }

    @Override
    public final void onClosed(int index) {
    }
}
