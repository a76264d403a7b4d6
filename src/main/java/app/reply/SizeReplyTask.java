package app.reply;

import io.flutter.plugin.common.MethodChannel;

/**
 * Answers a crop that came out smaller than the minimum size, with the size it had, instead of
 * saving it. Posted to the main thread like the other replies.
 */
public final class SizeReplyTask implements Runnable {
    public final MethodChannel.Result callback;
    public final int width;
    public final int height;
    /**
     * 1 is the crop-too-small answer, the only kind there is.
     */
    public final int kind;

    @Override
    public final void run() {
        this.callback.error("CROP_TOO_SMALL", "裁切区域过小: " + this.width + "x" + this.height, null);
    }

    public SizeReplyTask(MethodChannel.Result result, int width, int height, int kind) {
        this.callback = result;
        this.width = width;
        this.height = height;
        this.kind = kind;
    }
}
