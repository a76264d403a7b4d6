package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.bugly.common.sp.ISharedPreferencesProvider;

// Singleton provider that resolves SharedPreferences from a pluggable
// ISharedPreferencesProvider, falling back to context.getSharedPreferences().
public final class PrefsProvider implements ISharedPreferencesProvider {
    /**
     * Created lazily by getInstance.
     */
    public static PrefsProvider instance;          // may be null before first getInstance() call

    public ISharedPreferencesProvider provider;     // optional external provider; may be null
    public SharedPreferences prefs;                 // lazy-initialised default: getSharedPreferences(context, "RMonitor_SP", true)

    public static PrefsProvider getInstance() {
        // Double-checked creation under the class lock, so one provider is shared by all callers.
        if (PrefsProvider.instance == null) {
            synchronized (PrefsProvider.class) {
                if (PrefsProvider.instance == null) {
                    PrefsProvider prefs = new PrefsProvider();
                    prefs.provider = null;
                    prefs.prefs = null;
                    PrefsProvider.instance = prefs;
                }
            }
        }
        return PrefsProvider.instance;
    }

    // Returns the default SharedPreferences, creating it lazily.
    public final SharedPreferences getPrefs(Context context) {
        // Cached after the first non-null result. With a null context and no provider the result
        // is null, so creation is retried on the next call.
        if (this.prefs == null) {
            SharedPreferences result = this.getSharedPreferences(context, "RMonitor_SP", true);
            this.prefs = result;
        }
        return this.prefs;
    }

    // Delegates to the external provider if set; otherwise uses context.getSharedPreferences()
    // with MODE_PRIVATE or MODE_MULTI_PROCESS depending on the multiProcess flag.
    @Override
    public final SharedPreferences getSharedPreferences(Context context, String name, boolean multiProcess) {
        // When an external provider is set, it handles every call, including those with a null
        // context.
        if (this.provider != null) {
            ISharedPreferencesProvider provider = this.provider;
            return provider.getSharedPreferences(context, name, multiProcess);
        } else if (context != null) {
            int mode = multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
            return context.getSharedPreferences(name, mode);
        } else {
            // With no provider and no context this returns null, and callers must handle it.
            return null;
        }
    }
}
