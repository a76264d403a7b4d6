package app.ocr;

import Q6.k_2;

public final class ResultPoster implements Runnable {
    public final k_2 callback;
    public final String message;
    public final int kind;

    @Override
    public final void run() {
        // Kinds 0 to 2 and any unknown kind pass message to e unchanged. Only kind 3 reports
        // DECODE_ERROR through a, with message appended to the fixed prefix.
        switch (this.kind) {
            case 0:
                this.callback.e(this.message);
                return;
            case 1:
                this.callback.e(this.message);
                return;
            case 2:
                this.callback.e(this.message);
                return;
            case 3:
                var details = new String("输入文件不存在或JPEG解码失败: " + this.message);
                this.callback.a("DECODE_ERROR",null, (details));
                return;
            default:
                this.callback.e(this.message);
        }
    }


    public ResultPoster(int kind, k_2 result, String message) {
        this.kind = kind;
        this.callback = result;
        this.message = message;
    }
}
