/*
 * Wraps a metadata loader callback so that the loading thread pool is shut down once loading ends,
 * whether the load succeeded or failed. Each method forwards to the wrapped callback first.
 */
package app.emoji;

import androidx.emoji2.text.EmojiCompat;

import androidx.emoji2.text.MetadataRepo;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Passes the font loader's outcome on, then shuts the loading executor down either way.
 */
public final class FutureCallbacks extends EmojiCompat.MetadataRepoLoaderCallback {
    public final EmojiCompat.MetadataRepoLoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public FutureCallbacks(EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(MetadataRepo metadataRepo) {
        try {
            this.callback.onLoaded(metadataRepo);
        } finally {
            // Being in finally, this shutdown still happens if the wrapped callback throws; the
            // pool then takes no new tasks.
            this.executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            this.callback.onFailed(throwable);
        } finally {
            this.executor.shutdown();
        }
    }
}
