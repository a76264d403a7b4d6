package app.ocr;

import io.flutter.plugin.common.MethodChannel;

import kotlin.collections.CollectionsKt;

public final class ErrorReplyTask implements Runnable {
    public final MethodChannel.Result callback;
    public final Exception error;
    public final int kind;

    @Override
    public final void run() {
        // Every branch calls getMessage, so error must not be null. Kinds 0 to 2 report an error
        // code through error, with a text prefix for rotate and crop.
        switch(this.kind) {
            case 0:
                this.callback.error("PROCESSING_ERROR", this.error.getMessage(), null);
                return;
            case 1:
                this.callback.error("ROTATE_ERROR", "图片旋转失败: " + this.error.getMessage(), null);
                return;
            case 2:

                this.callback.error("CROP_ERROR", "文档裁切失败: " + this.error.getMessage(), null);

                return;
            case 3: {

                // The getMessage result is discarded. Kind 3 replies through success with
                // an empty list, and any other kind replies with -1.
                this.error.getMessage();

                this.callback.success(CollectionsKt.emptyList());

                return;
            }
            default: {

                this.error.getMessage();


                this.callback.success(-1);
            }
        }
    }

    public ErrorReplyTask(MethodChannel.Result targetCallback,Exception targetError,int type) {
        this.kind = type;
        this.callback = targetCallback;
        this.error = targetError;
    }

    /**
     * Same as the other constructor, with the first two arguments in swapped order.
     */
    public ErrorReplyTask(Exception targetError,MethodChannel.Result targetCallback, int type) {
        this.kind = type;
        this.error = targetError;
        this.callback = targetCallback;
    }
}
