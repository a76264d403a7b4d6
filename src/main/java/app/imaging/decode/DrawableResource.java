package app.imaging.decode;

import android.graphics.drawable.Drawable;

/** A decoded drawable and its kind (2 is animated). */
public class DrawableResource {
    public final int kind;
    public final Drawable drawable;

    public DrawableResource(int kind, Drawable drawable) {
        this.kind = kind;
        this.drawable = drawable;
    }
}
