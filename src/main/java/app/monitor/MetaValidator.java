package app.monitor;

import android.text.TextUtils;

import app.monitor.meta.MetaInfo;

/**
 * Gates a looper metric in every build: one without a name is not added.
 */
public final class MetaValidator {
    public static boolean isValid(MetaInfo meta) {
        return meta != null && !TextUtils.isEmpty(meta.name);
    }
}
