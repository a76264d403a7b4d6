package app.ocr;

import com.zallania.app.PaddleOcrPlugin;
import Q6.k_2;

public final class ErrorReplyTask implements Runnable {
    public final k_2 callback;
    public final Exception error;
    public final int kind;

    @Override
    public final void run() {
        // Every branch calls getMessage, so error must not be null. Kinds 0 to 2 report an error
        // code through a, with a text prefix for rotate and crop.
        switch(this.kind) {
            case 0:
                this.callback.a("PROCESSING_ERROR", null, this.error.getMessage());
                return;
            case 1:
                this.callback.a("ROTATE_ERROR", null, Q6.q_2.j("图片旋转失败: ",this.error.getMessage()));
                return;
            case 2:

                this.callback.a("CROP_ERROR", null, Q6.q_2.j("文档裁切失败: ",this.error.getMessage()));

                return;
            case 3: {

                // marker and the getMessage result are discarded. Kind 3 replies through e with
                // g7.m_2.a, and any other kind replies with -1.
                int marker = PaddleOcrPlugin.Companion;

                this.error.getMessage();

                this.callback.e(g7.m_2.a);

                return;
            }
            default: {

                int marker = PaddleOcrPlugin.Companion;

                this.error.getMessage();


                this.callback.e(-1);
            }
        }
    }

    public ErrorReplyTask(k_2 targetCallback,Exception targetError,int type) {
        this.kind = type;
        this.callback = targetCallback;
        this.error = targetError;
    }

    /**
     * Same as the other constructor, with the first two arguments in swapped order.
     */
    public ErrorReplyTask(Exception targetError,k_2 targetCallback, int type) {
        this.kind = type;
        this.error = targetError;
        this.callback = targetCallback;
    }
}
