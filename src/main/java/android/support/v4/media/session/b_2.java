/*
 * Logs a tag with an empty message at debug (F and e), warning (w), verbose (v) or error (g)
 * level. d returns the emoji font config from the first system-installed content provider, in
 * query order, that answers the emoji font intent and whose package can be looked up.
 */
package android.support.v4.media.session;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.util.Log;

import androidx.core.provider.FontRequest;

import app.emoji.EmojiConfig;
import app.emoji.FontMetadataLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camera code's log, by tag only (F and e debug, w warning, v verbose, g error).
 * Also d: the emoji configuration of the device's system emoji font provider, or null if it has
 * none.
 */
public final class b_2 {
    public static void F(String tag) {
        Log.d(tag, "");
    }

    public static void e(String tag) {
        Log.d(tag, "");
    }

    public static void w(String tag) {
        Log.w(tag, "");
    }

    public static void v(String tag) {
        Log.v(tag, "");
    }

    public static void g(String tag) {
        Log.e(tag, "");
    }

    public static EmojiConfig d(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Lists every content provider that declares the emoji font load action; with no match the
        // loop is skipped and null is returned.
        List<ResolveInfo> providers = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo info : providers) {
            ProviderInfo provider = info.providerInfo;
            // Providers lacking provider or application info, or not part of a system app, are
            // passed over, so a user-installed app can't supply the font.
            if (provider == null || provider.applicationInfo == null || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                // All of the provider package's signing certificates go into one certificate set,
                // which the FontRequest checks the provider against.
                Signature[] signatures = packageManager.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures;
                List<byte[]> certificates = new ArrayList<>();
                for (Signature signature : signatures) {
                    certificates.add(signature.toByteArray());
                }
                FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font", Collections.singletonList(certificates));
                return new EmojiConfig(new FontMetadataLoader(context, request));
            } catch (PackageManager.NameNotFoundException e) {
                // A package that can't be found between the query and this lookup is skipped, and
                // the next provider is tried.
                continue;
            }
        }
        return null;
    }
}
