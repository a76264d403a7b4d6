/*
 * Abstract contract for turning a Drawable into an IconResult, with a separate fallback
 * resolution.
 */
package app.monitor;

import android.graphics.drawable.Drawable;

public abstract class IconResolver {
   public abstract IconResult resolveFallbackIcon(Drawable drawable);

   public abstract IconResult resolveIcon(Drawable drawable);
}
