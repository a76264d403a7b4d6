package app.anim;

/**
 * A listener set on a view (ViewUtils.setListener) before its animation starts.
 */
public interface Listener {
}
