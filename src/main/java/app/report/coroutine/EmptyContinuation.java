package app.report.coroutine;

import h7.h;
import h7.i;

public final class EmptyContinuation extends j7.a_2 {

    public EmptyContinuation(h7.c_2 completion) {
        super(completion);
    }

    public h getContext() {
        return i.a;
    }

    /**
     * Hands the result to G, then returns it unchanged.
     */
    public Object k(Object result) {
        com.bumptech.glide.c_2.G(result);
        return result;
    }
}
