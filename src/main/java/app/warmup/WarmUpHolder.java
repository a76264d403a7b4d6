package app.warmup;

/**
 * The warm-up's parts: where its marker file is (a CacheDir) and its scheduler (a WarmUpState).
 */
public final class WarmUpHolder {
    public final Object cacheHolder;
    public final Object state;

    public WarmUpHolder(Object cacheHolder, Object state) {
        this.cacheHolder = cacheHolder;
        this.state = state;
    }
}
