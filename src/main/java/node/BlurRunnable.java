package node;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One view of a captured frame as the blur step sees it: its bounds on screen, its size and
 * padding, its main colour, and whether it is blurred (enabled) or shown as it is. children are
 * the nodes of its child views.
 */
public class BlurRunnable {
    public boolean enabled;
    public int width;
    public int height;
    public Rect bounds;
    public Integer dominantColor;
    public int paddingLeft;
    public int paddingTop;
    public final List<BlurRunnable> children = new ArrayList<>();
}
