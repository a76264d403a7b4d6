package J;

import A.m0_2;
import A.n0;

/**
 * A listener lambda; kind picks its job (21: tells the held listener that the wrapping reader has
 * an image, whichever reader it wraps reported it).
 */
public final class d_2 implements m0_2 {
    public final Object first;
    public final int kind;
    public final Object second;

    public d_2(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public void onImageAvailable(n0 reader) {
        ((m0_2) second).onImageAvailable((n0) first);
    }
}
