/*
 * Loads EmojiCompat's font metadata off the calling thread. load reads the executor under lock,
 * then runs a task on it that fetches fonts for the request, checks the fetch status and the first
 * font's result code, builds a Typeface and memory-maps the font file, and passes a MetadataRepo
 * built from both to the callback. Every failure, the checks' own exceptions included, goes to
 * callback.onFailed instead. The executor has to be set, under lock, before load is called.
 */
package app.emoji;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

/**
 * Fetches the emoji font from its provider on the executor set under lock, and hands its metadata
 * to the callback, or the failure.
 */
public final class FontMetadataLoader implements EmojiCompat.MetadataRepoLoader {
    public final Object lock = new Object();
    public Executor executor;
    public final Context context;
    public final FontRequest request;

    public FontMetadataLoader(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void load(final EmojiCompat.MetadataRepoLoaderCallback callback) {
        Executor runOn;
        // Reading under the same lock that guards writes of executor makes a value set on another
        // thread visible here.
        synchronized (this.lock) {
            runOn = this.executor;
        }
        runOn.execute(() -> {
            try {
                FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(this.context, null, this.request);
                if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                FontsContractCompat.FontInfo[] fonts = result.getFonts();
                // Only the first font is used; a non-zero result code counts as a failure, the
                // same as an empty or null array.
                if (fonts == null || fonts.length == 0 || fonts[0].getResultCode() != 0) {
                    throw new RuntimeException("fetchFonts result is not OK.");
                }
                Typeface typeface = FontsContractCompat.buildTypeface(this.context, null, new FontsContractCompat.FontInfo[]{fonts[0]});
                ByteBuffer buffer = TypefaceCompatUtil.mmap(this.context, null, fonts[0].getUri());
                // MetadataRepo.create needs both the typeface and the mapped bytes, so either one
                // missing fails the load.
                if (typeface == null || buffer == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                callback.onLoaded(MetadataRepo.create(typeface, buffer));
            } catch (Throwable th) {
                callback.onFailed(th);
            }
        });
    }
}
