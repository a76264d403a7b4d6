package app.keys.wrap;

import app.keys.internal.PrimitiveWrapper;
import app.keys.internal.WrapperMap;

/** What a wrapper gets along with the handle: the wrapper map it came from, a kind and itself. */
public class WrapperContext {
    public final WrapperMap wrapperMap;
    public final int kind;
    public final PrimitiveWrapper wrapper;

    public WrapperContext(WrapperMap wrapperMap, int kind, PrimitiveWrapper wrapper) {
        this.wrapperMap = wrapperMap;
        this.kind = kind;
        this.wrapper = wrapper;
    }
}
