/*
 * Holds the state of a source load: the current load data, a helper whose cache policy says
 * whether data from a given DataSource may be cached, and a callback told to reschedule, that a
 * fetch is ready, or that it failed.
 */
package app.imaging.load;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

/** A source load in progress: its current load data, cache policy, callback and key. */
public class SourceLoader {
    /**
     * Volatile, so a value written on one thread is seen by reads on another.
     */
    public volatile ModelLoader.LoadData<?> loadData;
    public final Helper helper;
    public final Callback callback;
    public Key originalKey;
    public Object dataToCache;

    public SourceLoader(Helper helper, Callback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    public static class Helper {
        /**
         * isCacheable decides, per DataSource, whether the fetched data may be cached.
         */
        public final CachePolicy cachePolicy;

        public Helper(CachePolicy cachePolicy) {
            this.cachePolicy = cachePolicy;
        }
    }

    public interface CachePolicy {
        boolean isCacheable(DataSource source);
    }

    public interface Callback {
        void reschedule(int reason);

        void onFetchReady(Key sourceKey, Object data, DataFetcher<?> fetcher, DataSource source, Key attemptedKey);

        void onFetchFailed(Key attemptedKey, Exception e, DataFetcher<?> fetcher, DataSource source);
    }
}
