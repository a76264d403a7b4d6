package app.ocr;

import io.flutter.plugin.common.MethodChannel;

public final class ResultPoster implements Runnable {
    public final MethodChannel.Result callback;
    public final String message;
    public final int kind;

    @Override
    public final void run() {
        // Kinds 0 to 2 and any unknown kind pass message to success unchanged. Only kind 3 reports
        // DECODE_ERROR through error, with message appended to the fixed prefix.
        switch (this.kind) {
            case 0:
                this.callback.success(this.message);
                return;
            case 1:
                this.callback.success(this.message);
                return;
            case 2:
                this.callback.success(this.message);
                return;
            case 3:
                this.callback.error("DECODE_ERROR", "输入文件不存在或JPEG解码失败: " + this.message, null);
                return;
            default:
                this.callback.success(this.message);
        }
    }


    public ResultPoster(int kind, MethodChannel.Result result, String message) {
        this.kind = kind;
        this.callback = result;
        this.message = message;
    }
}
