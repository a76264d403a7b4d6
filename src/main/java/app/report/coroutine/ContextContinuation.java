package app.report.coroutine;

import h7.h;

public final class ContextContinuation extends j7.c_2 {
    public Object k(Object result) {
        com.bumptech.glide.c_2.G(result);
        return result;
    }

    /**
     * Context comes from the caller, unlike EmptyContinuation's fixed one.
     */
    public ContextContinuation(h7.c_2 completion, h context) {
        super(completion, context);
    }
}
